/*
 * Three origin values: room reservations, desk reservations or the schedule.
 */
package io.solrerio.domain.enumType

enum class OriginEnum {
    MY_RESERVATION_ROOM,
    MY_RESERVATION_DESK,
    SCHEDULE,

}
