package io.solrerio.conferencingbooking.presentation.schedule

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

/**
 * The schedule header's buttons: room calendar, news feed and notifications. None carries arguments.
 */
fun DeskReservationNavDirections(): NavDirections = ActionOnlyNavDirections(R.id.actionTo_calendarFragment)

fun NewsfeedNavDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_to_newsFeedActivity)

fun NotificationsNavDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_to_notificationActivity)
