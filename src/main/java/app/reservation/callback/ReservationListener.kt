/*
 * Callback for reservation lifecycle events; each event takes both a desk and a room reservation,
 * and either one may be null.
 */
package app.reservation.callback

import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.RoomReservation

interface ReservationListener {
    fun onReservationCreated(deskReservation: DeskReservation?, roomReservation: RoomReservation?)
    fun onReservationUpdated(deskReservation: DeskReservation?, roomReservation: RoomReservation?)
    fun onReservationDeleted(deskReservation: DeskReservation?, roomReservation: RoomReservation?)
    /**
     * Room-only deletion event, kept apart from the general onReservationDeleted.
     */
    fun onRoomReservationDeleted(roomReservation: RoomReservation?)
    fun onReservationMoved(deskReservation: DeskReservation?, roomReservation: RoomReservation?)

}
