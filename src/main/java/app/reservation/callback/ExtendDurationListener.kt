/*
 * Callback with separate desk and room extension events, each carrying a duration and its matching
 * duration enum.
 */
package app.reservation.callback

import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum

interface ExtendDurationListener {
    fun onExtendDesk(duration: Long, extendTypeEnum: ExtendDeskDurationEnum)
    fun onExtendRoom(duration: Long, extendTypeEnum: ExtendRoomDurationEnum)
}
