/*
 * Stores the size of each emitted unread-notification list as the notification count; a null list
 * counts as 0.
 */
package io.solrerio.conferencingbooking.legacy.ui

import kotlinx.coroutines.flow.FlowCollector

class UnreadNotificationCollector(
    private val activity: BaseActivity
) : FlowCollector<List<Any>?> {
    override suspend fun emit(value: List<Any>?) = activity.commonViewModel.setNotificationCount(value.orEmpty().size)
}
