/*
 * Reads notifications from the local store and not from the network. Collecting the flow emits
 * Loading, then Success with the stored entities mapped to domain models, or Empty when the store
 * returns null or no rows.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.notification

import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.NotificationDao

class GetNotificationListUseCase(
    private val localDataSource: NotificationDao
) {

    operator fun invoke(): Flow<Resource<List<Notification>>> = flow {

        // Emit Loading State
        emit(Resource.Loading())

        val notifications = (localDataSource.getNotifications()).orEmpty()
        if (notifications.isNotEmpty()) {
            emit(Resource.Success(data = notifications.map { it.toNotification() }))
        } else {
            emit(Resource.Empty())
        }
    }

}
