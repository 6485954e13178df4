/*
 * Applies a confirmed notification write to one adapter row: on success the updated entity is
 * turned back into a Notification and put at the stored position. The other states change nothing.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.notification

import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class UpdateNotificationCollector constructor(
	private val fragment: NotificationFragment,
	private val entity: NotificationEntity,
	private val position: Int
) : FlowCollector<Resource<*>> {
	override suspend fun emit(value: Resource<*>) {
		fragment.run {
			when (value) {
				is Resource.Loading -> {

				}
				is Resource.Success -> {
					val notification = entity.toNotification()
					notificationAdapter.notifications.run {
						// Skips the update when a reload has emptied the list, so set always has
						// existing items to replace.
						if (isNotEmpty()) {
							set(position, notification)
							notificationAdapter.notifyItemChanged(position)
						}
					}
				}

				is Resource.Empty -> {

				}
				is Resource.Failure -> {

				}
			}
		}
	}
}
