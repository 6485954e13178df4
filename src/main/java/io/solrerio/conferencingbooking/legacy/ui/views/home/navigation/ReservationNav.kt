package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

/**
 * Declares no members, so holders of it can call nothing on it.
 */
class ReservationNav
