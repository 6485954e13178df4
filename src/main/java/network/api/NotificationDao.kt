/*
 * Stores notification entities locally, with operations to observe, read, insert one or many,
 * clear all and delete by id.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

interface NotificationDao {
    fun observeNotifications(): Flow<List<NotificationEntity>>

    suspend fun getNotifications(): List<NotificationEntity>

    suspend fun insertNotification(notification: NotificationEntity)

    suspend fun clearNotifications()

    suspend fun insertNotifications(notifications: List<NotificationEntity>)

    /**
     * Unlike the other members, returns a retrofit Response and takes one entity as its request.
     */
    suspend fun syncNotification(request: NotificationEntity): Response<Unit>

    suspend fun deleteNotifications(ids: List<Long>)
}
