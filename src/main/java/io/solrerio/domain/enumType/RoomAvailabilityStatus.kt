/*
 * Three availability states for a room: available, occupied or starting soon.
 */
package io.solrerio.domain.enumType

enum class RoomAvailabilityStatus {
    AVAILABLE, OCCUPIED,START_SOON
}
