/*
 * Six states pairing before, during or after operating hours with today or future.
 */
package io.solrerio.domain.enumType

enum class DeskOperationalStatus {
    BEFORE_OPERATIONAL_TODAY,
    DURING_OPERATIONAL_TODAY,
    AFTER_OPERATIONAL_TODAY,
    BEFORE_OPERATIONAL_FUTURE,
    DURING_OPERATIONAL_FUTURE,
    AFTER_OPERATIONAL_FUTURE
}
