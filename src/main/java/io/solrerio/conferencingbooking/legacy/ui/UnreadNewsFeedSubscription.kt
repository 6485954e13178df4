/*
 * Collects the unread news-feed flow into an UnreadNewsFeedCollector and suspends the caller for
 * as long as the flow emits.
 */
package io.solrerio.conferencingbooking.legacy.ui

internal class UnreadNewsFeedSubscription(private val activity: BaseActivity) {
    suspend  fun run() {
        val callback = UnreadNewsFeedCollector(activity)
        activity.commonViewModel.unreadNewsFeed().collect(callback)
    }
}
