package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeFragment

/**
 * The home screen's reservation actions, as the dialog listeners call them; each runs on [home].
 */
class ReservationNav(val home: HomeFragment) {
    fun onCheckOutEventDesk(id: Long) = home.onCheckOutEventDesk(id)
    fun onCancelEventDesk(id: Long) = home.onCancelEventDesk(id)
    fun onExtendEventDesk(id: Long, duration: Long, successMessage: String) = home.onExtendEventDesk(id, duration, successMessage)
    fun onDeleteEventRoom(id: Long) = home.onDeleteEventRoom(id)
    fun onStopEventRoom(id: Long) = home.onStopEventRoom(id)
    fun onExtendEventRoom(id: Long, duration: Long, successMessage: String) = home.onExtendEventRoom(id, duration, successMessage)
}
