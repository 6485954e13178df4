/*
 * Background job that refreshes the locally stored news feed for one office. It reads the office
 * id from the work input and fetches that office's feed from the API. It copies each item's viewed
 * flag from the stored copy, then replaces the stored table. Network IO errors and unsuccessful
 * responses end in failure.
 */
package io.solrerio.conferencingbooking.legacy.domain.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.api2.NewsFeedApi
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed
import io.solrerio.core.extensions.AppLogger
import network.api.NewsFeedDao
import java.io.IOException

@HiltWorker
class NewsFeedListWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val api: NewsFeedApi,
    private val repository: NewsFeedDao,
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            // A missing key yields 0, as does a value not stored as a Long, such as an Int. The
            // next line treats 0 as invalid.
            val officeId: Long = inputData.keyValueMap["worker_ext_data"] as? Long ?: 0L
            if (officeId <= 0L) return Result.failure()
            // This snapshot is taken before the table is cleared, so it still holds the viewed
            // flags to restore. A null from the DAO becomes an empty list.
            val records: List<NewsFeed> = repository.getNewsFeeds()?.map { it.toNewsFeed() } ?: emptyList()
            val response = api.getNewsFeed(officeId)
            return if (response.isSuccessful) {
                val data = response.body()?.data?: emptyList()
                val newsFeedEntities: MutableList<NewsFeedEntity> = mutableListOf()
                if (data.isNotEmpty()) {
                    data.map { it.toNewsFeedEntity() }.forEach {
                        // Keep the viewed state of feeds that are already stored locally
                        if (records.isNotEmpty()) {
                            // Matching is by id. For example, a stored item 7 with viewed = true
                            // makes the fetched item 7 come out viewed.
                            val filtered: NewsFeed? = records.find { r -> r.id == it.id }
                            filtered?.let { f ->
                                it.viewed = f.viewed
                            }
                        }
                        newsFeedEntities.add(it)
                    }
                }
                // Clearing runs on every successful response, so an empty feed leaves the table
                // empty.
                repository.clearNewsFeeds()
                if (newsFeedEntities.isNotEmpty())
                    repository.replaceNewsFeeds(newsFeedEntities)
                Result.success()
            } else
                Result.failure()
        } catch (e: IOException) {
            // Only IOException is caught; other exceptions propagate out of doWork.
            AppLogger.e(e.message)
            Result.failure()
        }
    }
}
