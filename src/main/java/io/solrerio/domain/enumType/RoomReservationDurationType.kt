/*
 * Preset room booking lengths of one hour, two hours or half an hour, with OTHERS for any else.
 */
package io.solrerio.domain.enumType

enum class RoomReservationDurationType {
    ONE_HOUR,
    TWO_HOUR,
    HALF_HOUR,
    OTHERS
}
