/*
 * NONE has null display and API values, and each other entry sends its lower bound, e.g.
 * SIX_TO_TEN sends 6.
 */
package io.solrerio.domain.enumType

enum class RoomCapacity(val displayValue: String?, val apiValue: Int?) {
    NONE(null, null),
    ONE_TO_FIVE("1 - 5", 1),
    SIX_TO_TEN("6 - 10", 6),
    MORE_THAN_TEN("> 10", 11)
}
