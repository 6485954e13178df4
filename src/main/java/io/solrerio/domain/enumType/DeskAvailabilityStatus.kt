/*
 * Three availability states for a desk: available, occupied or starting soon.
 */
package io.solrerio.domain.enumType

enum class DeskAvailabilityStatus {
    AVAILABLE, OCCUPIED,START_SOON
}
