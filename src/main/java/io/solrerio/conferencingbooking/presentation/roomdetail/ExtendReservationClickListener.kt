/*
 * Click listener for RoomDetailFragment whose constructor mode picks the action: mode 0 navigates
 * back, and any other mode opens the extend-reservation sheet for the reservation in the
 * navigation arguments.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.View
import io.solrerio.conferencingbooking.utils.extension.navigateBack

class ExtendReservationClickListener(
    private val fragment: RoomDetailFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> fragment.navigateBack()
            else -> with(fragment) {
                // When the arguments carry no reservation, the click does nothing.
                navArgs.reservation?.also { reservation ->
                    binding.bsExtendReservation.updateDurationOptions(reservation.maxExtend, reservation.id, true)
                    binding.bsExtendReservation.toggle()
                }
            }
        }
    }
}
