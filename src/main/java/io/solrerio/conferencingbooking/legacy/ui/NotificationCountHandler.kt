/*
 * Passes count > 0 to the activity's onLoadingChanged, so a zero or negative count passes false.
 */
package io.solrerio.conferencingbooking.legacy.ui

internal class NotificationCountHandler(private val activity: BaseActivity) : suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) = activity.onLoadingChanged(count > 0)
}
