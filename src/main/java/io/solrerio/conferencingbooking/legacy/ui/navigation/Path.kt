/*
 * Holds navigation destination keys as an enum nested in Router, each entry carrying its route
 * string in value.
 */
package io.solrerio.conferencingbooking.legacy.ui.navigation

object Router {
enum class Path(val value: String) {
    NONE("none"),

    HOME("home"),

    EMAIL_VERIFY("email-verify"),
    EMAIL_VERIFY_CODE("email-verify-code"),

    /**
     * These two keys use a dotted prefix, unlike the hyphenated others.
     */
    RESERVATION("route.act.reservation"),
    QR_SCAN("route.act.qr-scan"),

    DESK_BOOKING_PROFILE("desk-booking-profile"),
    DESK_BOOKING_VIEW("desk-booking-view"),
    DESK_BOOKING_CUSTOM("desk-booking-custom"),
    DESK_BOOKING_QUICK("desk-booking-quick"),
    BOOKING_MANAGEMENT("booking-management")
}
}
