/*
 * Handles each state of a notification fetch for NotificationFragment: on success it asks the
 * shared view model to reload the list, on failure it only logs the error, and loading or empty
 * states do nothing.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.notification

import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class FetchNotificationCollector constructor(
	private val fragment: NotificationFragment
) : FlowCollector<Resource<*>> {
	override suspend fun emit(value: Resource<*>) {
		fragment.run {
			when (value) {
				is Resource.Loading -> {

				}
				is Resource.Success -> {
					viewModel.getNotificationList()
				}

				is Resource.Empty -> {

				}
				is Resource.Failure -> {
					value.error?.let {
						AppLogger.d(it.toString())
					}
				}
			}
		}
	}
}
