/*
 * Desk extension choices, whose apiValue holds the length in minutes, 60 to 480.
 */
package io.solrerio.domain.enumType

enum class ExtendDeskDurationEnum(val apiValue: Long) {
    ONE_HOUR(60),
    TWO_HOUR(120),
    FOUR_HOUR(240),
    EIGHT_HOUR(480)
}
