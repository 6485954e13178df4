package work.observer

import androidx.lifecycle.LifecycleOwner
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import io.solrerio.conferencingbooking.legacy.domain.worker.NotificationListWorker
import java.util.concurrent.TimeUnit

class NotificationWorkScheduler {

    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Must be assigned before schedule runs, because lateinit access before assignment throws.
     */
    lateinit var workManager: WorkManager

    // Periodic request that requires a connected network
    val request: PeriodicWorkRequest = PeriodicWorkRequest.Builder(NotificationListWorker::class.java, 15, TimeUnit.MINUTES).let { builder ->
        builder.setConstraints(Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, setOf()))
        builder.build()
    }

    val observer = WorkStateObserver(this)

    fun schedule(autoInvalidate: Boolean) {
        // Every call looks up request.id, the id of the one request built above, so repeated calls
        // target the same work.
        val workInfo = workManager.getWorkInfoByIdLiveData(request.id)
        // Only acts when the live data's entry count is above zero
        if (workInfo.hasObservers()) {
            workInfo.observeForever(observer)
        }

        // This runs whether or not the observer was attached above.
        if (autoInvalidate) {
            workManager.cancelUniqueWork(NotificationListWorker::class.java.name)
        } else {
            // Nothing else enqueues the periodic sync; one unique work is kept across calls.
            workManager.enqueueUniquePeriodicWork(NotificationListWorker::class.java.name, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
