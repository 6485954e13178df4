/*
 * Calls the DAO's clearNotifications only when the returned flow is collected; the flow emits no
 * values.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.notification

import kotlinx.coroutines.flow.flow
import network.api.NotificationDao

class ClearNotificationUseCase constructor(val repository: NotificationDao) {
    operator fun invoke() = flow<Unit> {
        repository.clearNotifications()
    }
}
