/*
 * Matches the worker class name WorkManager asks for against three known worker classes. It builds
 * the matching worker with the API and DAO it needs, fetched from providers at creation time.
 */
package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.api2.NewsFeedApi
import app.api2.NotificationApi
import io.solrerio.conferencingbooking.legacy.domain.worker.NewsFeedListWorker
import io.solrerio.conferencingbooking.legacy.domain.worker.NotificationListWorker
import io.solrerio.conferencingbooking.legacy.domain.worker.NotificationUpdateWorker
import javax.inject.Provider
import network.api.NewsFeedDao
import network.api.NotificationDao

/**
 * Creates the app's workers with their dependencies from the singleton component. Other worker
 * classes fall back to WorkManager's default reflection.
 */
class AppWorkerFactory(
    private val newsFeedApi: Provider<NewsFeedApi>,
    private val notificationApi: Provider<NotificationApi>,
    private val newsFeedDao: Provider<NewsFeedDao>,
    private val notificationDao: Provider<NotificationDao>,
) : WorkerFactory() {

    /**
     * get() is called on every creation, so whether workers share an API or DAO instance depends
     * on each binding's scope.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // Matching uses the fully qualified class name, the same form WorkManager records for each
        // work request.
        NewsFeedListWorker::class.java.name ->
            NewsFeedListWorker(appContext, workerParameters, newsFeedApi.get(), newsFeedDao.get())
        NotificationListWorker::class.java.name ->
            NotificationListWorker(appContext, workerParameters, notificationApi.get(), notificationDao.get())
        // This worker takes only the notification DAO, not the notification API.
        NotificationUpdateWorker::class.java.name ->
            NotificationUpdateWorker(appContext, workerParameters, notificationDao.get())
        else -> null
    }
}
