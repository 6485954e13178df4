/*
 * Mirrors the view model's notification stream into NotificationFragment's adapter. Success
 * replaces the list and reports it to the host. Loading and failure log any error and empty the
 * list. An empty state leaves the list unchanged.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.notification

import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class SubscribeNotificationCollector constructor(
	private val fragment: NotificationFragment
) : FlowCollector<Resource<*>> {
	override suspend fun emit(value: Resource<*>) {
		fragment.run {
			when (value) {
				is Resource.Loading -> {
					value.error?.let {
						AppLogger.d(it.toString())
					}

					notificationAdapter.notifications.clear()
					notificationAdapter.notifyDataChanged()
				}
				is Resource.Success -> {
					value.data.run {
						// The payload is cast unchecked to a nullable list; if the data is null or
						// empty, the adapter stays cleared.
						val mNotifications = this as List<Notification>?
						notificationAdapter.notifications.run {
							clear()
							mNotifications?.let {
								if (it.isNotEmpty()) this.addAll(it)
							}
						}
						notificationAdapter.notifyDataChanged()
						// The host receives the adapter's own list object, so later clears or
						// updates show up in what it holds.
						notificationEvent.onNotificationsChanged(
							notificationAdapter.notifications
						)
					}
				}

				is Resource.Empty -> {

				}

				is Resource.Failure -> {
					value.error?.let {
						AppLogger.d(it.toString())
					}

					notificationAdapter.notifications.clear()
					notificationAdapter.notifyDataChanged()
				}
			}
		}
	}
}
