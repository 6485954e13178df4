/*
 * Lets the host receive the adapter's notification list after each successful refresh.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.notification

import io.solrerio.conferencingbooking.legacy.domain.model.Notification

interface NotificationView {
	fun onNotificationsChanged(notifications: ArrayList<Notification>)
}
