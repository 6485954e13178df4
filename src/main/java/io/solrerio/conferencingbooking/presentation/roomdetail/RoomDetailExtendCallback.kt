/*
 * Implements ExtendDurationListener for RoomDetailFragment by forwarding a chosen room extension
 * to the fragment's view model, keyed by reservation id.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import app.reservation.callback.ExtendDurationListener
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum

class RoomDetailExtendCallback(private val fragment: RoomDetailFragment) : ExtendDurationListener {

    override fun onExtendRoom(reservationId: Long, duration: ExtendRoomDurationEnum) {
        with(fragment) {
            // The enum's apiValue goes through AppUtils.minutesToSeconds before reaching
            // extendRoomReservation, together with the unchanged reservation id.
            viewModel.extendRoomReservation(
                reservationId,
                AppUtils.minutesToSeconds(duration.apiValue)
            )
        }
    }

    override fun onExtendDesk(reservationId: Long, duration: ExtendDeskDurationEnum) {
        TODO("Not yet implemented")
    }
}
