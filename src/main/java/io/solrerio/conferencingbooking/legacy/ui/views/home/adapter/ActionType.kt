package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

/**
 * enum class defining the Action Type of a Reservation
 */
enum class ActionType {
    /**
     * Reordering entries changes their ordinal and compareTo results; NONE comes first.
     */
    NONE, DETAIL, CANCEL, EDIT, EXTEND, DELETE, CHECK_IN, CHECK_OUT, CHECKIN_QR, LOCATE, STOP
}
