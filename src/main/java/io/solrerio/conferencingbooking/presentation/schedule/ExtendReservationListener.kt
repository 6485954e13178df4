/*
 * Forwards ExtendDurationListener callbacks to the schedule view model, one for desks and one for
 * rooms. Each passes the reservation id and the duration's apiValue after it goes through
 * AppUtils.minutesToSeconds.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum
import app.reservation.callback.ExtendDurationListener

class ExtendReservationListener(private val fragment: ScheduleFragment)
    : ExtendDurationListener {
    override fun onExtendDesk(id: Long, duration: ExtendDeskDurationEnum) {
        fragment.viewModel.extendDeskReservation(
            id,
            AppUtils.minutesToSeconds(duration.apiValue)
        )
    }

    override fun onExtendRoom(id: Long, duration: ExtendRoomDurationEnum) {
        fragment.viewModel.extendRoomReservation(
            reservationId = id,
            AppUtils.minutesToSeconds(duration.apiValue)
        )
    }
}
