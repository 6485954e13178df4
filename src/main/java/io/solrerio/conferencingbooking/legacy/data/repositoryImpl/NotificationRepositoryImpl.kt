/*
 * Combines the local notification DAO with the remote notification client. Most calls read or
 * write stored rows, and syncNotification pushes one row's status to the server. No single call
 * here touches both stores.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.NotificationApi
import app.feed.data.NotificationDao
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateNotificationRequest
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

class NotificationRepositoryImpl(private val dao: NotificationDao, private val notificationApi: NotificationApi) :
    network.api.NotificationDao {


    override suspend fun insertNotifications(notifications: List<NotificationEntity>) {
        dao.insertAll(notifications)
    }

    override suspend fun getNotifications(): List<NotificationEntity> {
        return dao.getAll()
    }

    override suspend fun clearNotifications() {
        dao.deleteAll()
    }

    override suspend fun insertNotification(notification: NotificationEntity) {
        dao.insert(notification)
    }

    override suspend fun syncNotification(request: NotificationEntity): Response<Unit> {
        val body = UpdateNotificationRequest(request.status)
       // Only the status goes into the body. The id selects the notification, and "scheduling" is
       // sent as a fixed first argument.
       return notificationApi.updatePushNotification("scheduling", request.id, body)

    }

    override fun observeNotifications(): Flow<List<NotificationEntity>> {
        return dao.observeAll()
    }

    override suspend fun deleteNotifications(ids: List<Long>) {
        val idSet = ids.toSet()
        // Passes deleteNotIn the stored ids that are absent from ids. For example, stored ids 1, 2
        // and 3 with ids [2] give [1, 3]. The set makes each lookup constant time and collapses
        // duplicates.
        dao.deleteNotIn(dao.getAll().map { it.id }.filterNot { it in idSet })
    }
}
