package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

/**
 * kind of reserved resource
 */
enum class EventType {
    /**
     * Only two kinds: a reservation is either a desk or a room.
     */
    DESK, ROOM
}
