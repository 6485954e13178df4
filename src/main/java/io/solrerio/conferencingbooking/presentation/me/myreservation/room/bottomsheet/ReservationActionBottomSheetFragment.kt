/*
 * Shows the actions available for one reservation passed in the fragment arguments and reports the
 * tapped action through onActionSelected. onViewCreated first looks for a reservation under the
 * desk key and, only if none is found, under the room key. The key that matched decides whether
 * updateButtons treats it as a desk or a meeting reservation. updateButtons then shows or hides
 * each action based on the reservation's status, check-in state and check-in availability.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import io.solrerio.conferencingbooking.databinding.BottomSheetActionRoomReservationBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ThemedBottomSheetDialogFragment
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.ReservationStatus

class ReservationActionBottomSheetFragment :
    ThemedBottomSheetDialogFragment(R.layout.bottom_sheet_action_room_reservation) {

    private val binding by viewBinding(BottomSheetActionRoomReservationBinding::bind)

    var onActionSelected: ((ReservationActionType) -> Unit)? = null

    /**
     * From API 33 the typed getParcelable is used. Older versions use the deprecated call with a
     * safe cast, which yields null for a missing value or a value of another type.
     */
    private fun getDeskReservation(): DeskReservation? = arguments?.let { bundle ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(ARG_DESK_RESERVATION, DeskReservation::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(ARG_DESK_RESERVATION) as? DeskReservation
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If neither key yields a reservation, updateButtons is never called and every action
        // keeps its layout visibility.
        getDeskReservation()?.let { reservation ->
            updateButtons(
                isMeetingReservation = false,
                isOngoing = reservation.status == ReservationStatus.ONGOING,
                reservation.checkedIn,
                isCheckinAvailable = reservation.checkinAvailable
            )
        } ?: run {
            // The value under the room key is also read as DeskReservation, the same type as the
            // one under the desk key.
            arguments?.let { bundle ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(ARG_ROOM_RESERVATION, DeskReservation::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>(ARG_ROOM_RESERVATION) as? DeskReservation
                }
            }?.let { reservation ->
                updateButtons(
                    isMeetingReservation = true,
                    isOngoing = reservation.status == ReservationStatus.ONGOING,
                    reservation.checkedIn,
                    isCheckinAvailable = reservation.checkinAvailable
                )
            }
        }

        with(binding) {
            tvViewDetail.setOnClickListener {
                onActionSelected?.invoke(ReservationActionType.VIEW_DETAIL)
            }

            viewLocationText.setOnClickListener {
                onActionSelected?.invoke(ReservationActionType.VIEW_LOCATION)
            }

            tvCheckin.setOnClickListener {
                onActionSelected?.invoke(ReservationActionType.CHECK_IN)
            }

            tvCancel.setOnClickListener {
                onActionSelected?.invoke(ReservationActionType.END)
            }
        }
    }

    private fun updateButtons(
        isMeetingReservation: Boolean,
        isOngoing: Boolean,
        isCheckedIn: Boolean,
        isCheckinAvailable: Boolean
    ) = with(binding) {
        // End and cancel are never shown together. An ongoing, checked-in reservation shows end
        // and extend and hides cancel and check-in. One that is not checked in but has check-in
        // available shows check-in and cancel and hides end and extend.
        val showEndAction = isCheckedIn && isOngoing

        tvEnd.text = if (!isMeetingReservation) {
            requireContext().getString(R.string.check_out)
        } else {
            requireContext().getString(R.string.home_item_endmeeting)
        }
        tvViewDetail.visible(isMeetingReservation)
        tvEnd.visible(showEndAction)
        tvExtend.visible(isOngoing && isCheckedIn)
        tvCheckin.visible(isCheckinAvailable && !isCheckedIn)
        tvCancel.visible(!showEndAction)
    }

    companion object {
        private const val ARG_DESK_RESERVATION = "ARG_DESK_RESERVATION"
        private const val ARG_ROOM_RESERVATION = "ARG_ROOM_RESERVATION"
    }
}
