/*
 * A confirmation callback, usable wherever a (Boolean) -> Unit is expected. On a true answer it
 * asks the schedule fragment's view model to end the room reservation and to cancel or delete the
 * desk reservation. Either may be null, and each non-null one is handled.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation

internal class ActionReservationCancelCallback(
    private val roomReservation: RoomReservation?,
    private val deskReservation: DeskReservation?,
    private val fragment: ScheduleFragment,
) : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        if (confirm) {
            roomReservation?.let {
                fragment.viewModel.run {
                    // Only the ONGOING flag and the id reach the view model.
                    val isOngoing = it.status == ReservationStatus.ONGOING
                    endRoomReservation(isOngoing, it.id)
                }
            }

            deskReservation?.let {
                fragment.viewModel.run {
                    val isOngoing = it.status == ReservationStatus.ONGOING
                    cancelOrDeleteDeskReservation(isOngoing, it.id)
                }
            }
        }
    }
}
