/*
 * Turns the room-detail form into a reservation request: mode 0 creates a new reservation, and any
 * other mode updates the one in the navigation arguments. Both branches join the date field value
 * and a time label with a single space, then convert the text with formatToIso. Both also send
 * title, description and the guest adapter's current list.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.View
import io.solrerio.conferencingbooking.databinding.FragmentRoomDetailBinding
import app.param.CreateRoomReservationParam
import app.param.UpdateRoomReservationParam

class RoomDetailSaveClickListener(
    private val fragment: RoomDetailFragment,
    private val binding: FragmentRoomDetailBinding,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            // Mode 0 creates a reservation. The space id is null when args carry no reservation,
            // and hideEventTitle is always false here.
            0 -> with(fragment) {
                val dateField = binding.etDate
                val startTime = formatToIso(dateField.getValue() + " " + binding.tvStartTime.text)
                val endTime = formatToIso(dateField.getValue() + " " + binding.tvEndTime.text)
                viewModel.createRoomReservation(CreateRoomReservationParam(
                    navArgs.reservation?.space?.id, binding.etTitle.getValue(),
                    binding.etDesc.text.toString(), startTime, endTime, guestAdapter.currentList, hideEventTitle = false))
            }
            else -> with(fragment) {
                // Without a reservation in the arguments the update has no id to target, so the
                // click returns early and sends nothing.
                val reservation = navArgs.reservation ?: return
                val startTime = formatToIso(binding.etDate.getValue() + " " + binding.tvStartTime.text)
                val endTime = formatToIso(binding.etDate.getValue() + " " + binding.tvEndTime.text)
                // The reservation id is passed twice: as the first argument and again inside
                // UpdateRoomReservationParam.
                viewModel.updateReservation(
                    reservation.id,
                    UpdateRoomReservationParam(
                        reservation.id,
                        binding.etTitle.getValue(),
                        binding.etDesc.text.toString(),
                        startTime,
                        endTime,
                        guestAdapter.currentList
                    )
                )
            }
        }
    }
}
