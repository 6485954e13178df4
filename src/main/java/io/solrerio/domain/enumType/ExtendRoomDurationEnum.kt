/*
 * Room extension choices, whose apiValue holds the length in minutes, 15 to 60.
 */
package io.solrerio.domain.enumType

enum class ExtendRoomDurationEnum(val apiValue: Long) {
    FIFTEEN_MIN(15),
    THIRTY_MIN(30),
    FORTYFIVE_MIN(45),
    SIXTY_MIN(60)
}
