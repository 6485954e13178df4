package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.NotificationApi
import dao.NotificationDao
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateNotificationRequest
import kotlinx.coroutines.flow.Flow
import repository.NotificationRepository
import retrofit2.Response

/**
 * syncNotification is the only remote call. The insert methods write only to the DAO and send
 * nothing to the server.
 */
class NotificationRepositoryImpl(private val dao: NotificationDao, private val notificationApi: NotificationApi) :
    NotificationRepository {


    override suspend fun insertNotifications(items: List<NotificationEntity>) {
        dao.insertAll(items)
    }

    override suspend fun getNotifications(): List<NotificationEntity> {
        return dao.getAll()
    }

    override suspend fun clearNotifications() {
        dao.deleteAll()
    }

    override suspend fun insertNotification(entity: NotificationEntity) {
        dao.insert(entity)
    }

    /**
     * Only the entity's status goes in the request body. The id and the fixed "scheduling" value
     * are passed as separate arguments.
     */
    override suspend fun syncNotification(entity: NotificationEntity): Response<Unit> {
        val request=UpdateNotificationRequest(entity.status)
       return notificationApi.updatePushNotification("scheduling",entity.id,request)

    }

    /**
     * Emits all stored notifications, unlike the news feed, which observes only unviewed items.
     */
    override fun observeNotifications(): Flow<List<NotificationEntity>> {
        return dao.observeAll()
    }

    override suspend fun deleteNotifications(notificationIds: ArrayList<*>) {
        dao.deleteNotIn(notificationIds)
    }
}
