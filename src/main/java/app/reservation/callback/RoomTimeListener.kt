/*
 * Callback for a room time step that covers next, back and cancel, plus the selected date-time,
 * which may be null, and its duration type.
 */
package app.reservation.callback

import io.solrerio.domain.enumType.RoomReservationDurationType
import java.time.LocalDateTime

interface RoomTimeListener {
    fun onNext()
    fun onBack()
    fun onCancel()
    fun onTimeSelected(selectedDateTime: LocalDateTime?, durationType: RoomReservationDurationType)
}
