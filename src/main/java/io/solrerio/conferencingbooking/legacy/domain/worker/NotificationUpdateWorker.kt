/*
 * Background job that reads JSON-encoded notifications from its input data, sends each one through
 * the DAO's sync call and saves it locally when that call succeeds. doWork parses the input and
 * reports 1 on success or 0 on failure under the same key; execute handles the items one by one.
 */
package io.solrerio.conferencingbooking.legacy.domain.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.delay
import network.api.NotificationDao

class NotificationUpdateWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val repository: NotificationDao
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        AppLogger.d("update-notification-worker is running...")
        // A missing key or a value of another type gives null, which leads to the empty-list
        // failure below.
        val data = this.inputData.keyValueMap["worker_ext_data"] as? Array<String>

        val notifications = arrayListOf<NotificationEntity>()
        data?.let {
            if (it.isNotEmpty()) {
                it.map {
                    notifications.add(Gson().fromJson(it, NotificationEntity::class.java))
                }
            }
        }

        if (notifications.isEmpty()) return Result.failure(workDataOf("worker_ext_data" to 0))
        val buildOutputData = workDataOf("worker_ext_data" to 1)
        try {
            if (execute(notifications.toList()))
                return Result.success(buildOutputData)
        } catch (e: Exception) {
            // Exceptions thrown by sync or insert land here and turn into a failure result.
            AppLogger.e(e.message, e)
        }
        return Result.failure(workDataOf("worker_ext_data" to 0))
    }

    // Syncs each notification and stores it locally when the sync succeeded.
    suspend fun execute(notifications: List<NotificationEntity>): Boolean {
        notifications.forEach {
            val response = repository.syncNotification(it)
            if(response.isSuccessful){
                repository.insertNotification(it)
            }
            // Half-second pause after each item spaces out the sync requests.
            delay(500)
        }
        // A failed sync for one item does not change this result; only a thrown exception makes
        // doWork fail.
        return true
    }
}
