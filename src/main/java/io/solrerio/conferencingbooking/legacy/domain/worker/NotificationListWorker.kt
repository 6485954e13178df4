/*
 * Background job that syncs the notification list. It fetches all notifications and keeps those
 * with a set, non-reservation metadata type. Each kept item is marked viewed when its status is
 * "opened". The stored rows with the kept ids are then deleted and the fresh copies inserted. IO
 * errors and unsuccessful responses end in failure.
 */
package io.solrerio.conferencingbooking.legacy.domain.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.api2.NotificationApi
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.core.extensions.AppLogger
import network.api.NotificationDao
import java.io.IOException

@HiltWorker
class NotificationListWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val api: NotificationApi,
    private val repository: NotificationDao,
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            val response = api.getNotifications()
            return if (response.isSuccessful) {
                val notificationIds: MutableList<Long> = mutableListOf()
                val notificationEntities: MutableList<NotificationEntity> = mutableListOf()
                val notifications = response.body()?.data?: emptyList()
                if (notifications.isNotEmpty()) {
                    // Items with null metadata or a null or empty type are dropped, as well as
                    // reservation ones.
                    notifications.map { it.toNotificationEntity() }.forEach { n ->
                        val metadata = n.metadata
                        // Reservation notifications are not stored in the list
                        if (metadata?.type?.isNotEmpty() == true && metadata.type != "room-reservation" && metadata.type != "desk-reservation") {
                            // Any status other than "opened", including null, sets viewed to
                            // false.
                            n.viewed = n.status == "opened"
                            notificationEntities.add(n)
                            notificationIds.add(n.id)
                        }
                    }
                }
                // Deleting by the kept ids and then inserting replaces those rows. Stored
                // notifications whose ids are absent from this response stay in place.
                if (notificationIds.isNotEmpty())
                    repository.deleteNotifications(notificationIds)
                if (notificationEntities.isNotEmpty())
                    repository.insertNotifications(notificationEntities)
                // A successful response with no kept items changes nothing in storage.
                Result.success()
            } else
                Result.failure()
        } catch (e: IOException) {
            // Only IOException is caught; any other exception propagates out of doWork.
            AppLogger.e(e.message)
            Result.failure()
        }
    }
}
