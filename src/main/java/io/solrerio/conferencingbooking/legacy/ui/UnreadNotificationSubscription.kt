/*
 * Collects the unread-notification flow into an UnreadNotificationCollector and suspends the
 * caller for as long as the flow emits.
 */
package io.solrerio.conferencingbooking.legacy.ui

internal class UnreadNotificationSubscription(private val activity: BaseActivity) {
    suspend  fun run() {
        val callback = UnreadNotificationCollector(activity)
        activity.commonViewModel.unreadNotifications().collect(callback)
    }
}
