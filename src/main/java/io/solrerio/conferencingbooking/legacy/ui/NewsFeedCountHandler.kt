/*
 * Passes count > 0 to the activity's onOfflineChanged, so a zero or negative count passes false.
 */
package io.solrerio.conferencingbooking.legacy.ui

internal class NewsFeedCountHandler(private val activity: BaseActivity) : suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) = activity.onOfflineChanged(count > 0)
}
