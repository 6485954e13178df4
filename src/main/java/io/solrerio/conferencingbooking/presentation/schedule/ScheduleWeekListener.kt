/*
 * Routes each reservation action on the schedule to a screen or dialog: check-in scanning, a
 * confirm dialog, location or detail screens, or the extend-duration sheet. Most callbacks receive
 * a desk and a room reservation, either of which may be null. They run one branch for each
 * non-null one, room before desk, so both branches run when both are given.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.presentation.uimodel.args.ScanArgs
import io.solrerio.conferencingbooking.utils.Const.ScanType
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.domain.enumType.OriginEnum
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation
import io.solrerio.core.customview.ConfirmDialog
import app.reservation.callback.ReservationListener

class ScheduleWeekListener(private val fragment: ScheduleFragment) : ReservationListener {
    override fun onReservationCreated(
        reservation: DeskReservation?,
        roomReservation: RoomReservation?,
    ) {
        roomReservation?.let {
            // scanArgs and origin are assigned before navigateToScan is called. ROOM_CHECK_IN here
            // and DESK_CHECK_IN below mark which kind of id is passed.
            fragment.navigationViewModel.scanArgs =
                ScanArgs(it.id, ScanType.ROOM_CHECK_IN)
            fragment.navigationViewModel.apply {
                origin = OriginEnum.SCHEDULE
            }.navigateToScan()
        }
        reservation?.let {
            fragment.navigationViewModel.scanArgs =
                ScanArgs(it.id, ScanType.DESK_CHECK_IN)
            fragment.navigationViewModel.apply {
                origin = OriginEnum.SCHEDULE
            }.navigateToScan()
        }
    }

    override fun onReservationUpdated(
        reservation: DeskReservation?,
        roomReservation: RoomReservation?,
    ) {
        // A null reservation never equals ONGOING, so the dialog offers check-out when either
        // reservation is ongoing and cancellation otherwise. Confirming goes to
        // ActionReservationCancelCallback with both reservations.
        val isDeleteReservation =
            roomReservation?.status == ReservationStatus.ONGOING || reservation?.status == ReservationStatus.ONGOING
        ConfirmDialog.Builder()
            .withTitle(
                if (isDeleteReservation) fragment.getString(R.string.dialog_check_out) else fragment.getString(
                    R.string.cancel_alert
                )
            )
            .withListener(
                ActionReservationCancelCallback(
                    roomReservation,
                    reservation,
                    fragment
                )
            )
            .build(fragment.requireContext())
            .show()
    }

    override fun onReservationDeleted(
        reservation: DeskReservation?,
        roomReservation: RoomReservation?,
    ) {
        roomReservation?.let {
            fragment.navigateTo(
                RoomLocationNavDirections(it)
            )
        }
        reservation?.let {
            // A desk reservation without a desk leads to no navigation.
            reservation.desk?.let {
                fragment.navigateTo(
                    DeskLocationNavDirections(it)
                )
            }
        }
    }

    override fun onRoomReservationDeleted(roomReservation: RoomReservation?) {
        roomReservation?.let {
            // Opens room detail in edit mode for this reservation.
            fragment.navigateTo(
                RoomDetailNavDirections(
                    RoomDetailType.EDIT_ROOM_RESERVATION,
                    reservation = it
                )
            )
        }
    }

    override fun onReservationMoved(
        reservation: DeskReservation?,
        roomReservation: RoomReservation?,
    ) {
        roomReservation?.let {
            // Gives the extend sheet the reservation's maxExtend and id, with true for a room and
            // false for a desk. When both reservations are given, toggle runs twice.
            fragment.binding.bsExtendReservation.apply {
                updateDurationOptions(it.maxExtend, it.id, true)
            }.toggle()
        }
        reservation?.let {
            fragment.binding.bsExtendReservation.apply {
                updateDurationOptions(it.maxExtend, it.id, false)
            }.toggle()
        }
    }
}
