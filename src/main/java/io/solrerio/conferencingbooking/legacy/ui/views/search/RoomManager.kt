package io.solrerio.conferencingbooking.legacy.ui.views.search

/**
 * Extra keys of a room search result sent back to SearchSpaceFragment.
 */
object RoomManager {
    const val KEY_ROOMS = "ext_rooms"
}
