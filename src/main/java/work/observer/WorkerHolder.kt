package work.observer

import androidx.lifecycle.LifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import io.solrerio.conferencingbooking.legacy.domain.worker.NewsFeedListWorker

class WorkerHolder {

    /**
     * Both must be assigned before use. Reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var workManager: WorkManager

    /** The building whose news feed the work fetches (the user's preferred one). */
    var buildingId: Long? = null

    val observer = WorkEnqueuedObserver(this)

    // Sign-out cancels the feed sync; otherwise one feed fetch replaces any pending one.
    fun observe(autoInvalidate: Boolean) {
        if (autoInvalidate) workManager.cancelUniqueWork(NewsFeedListWorker::class.java.name)
        else workManager.enqueueUniqueWork(NewsFeedListWorker::class.java.name, ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(NewsFeedListWorker::class.java).setInputData(workDataOf("worker_ext_data" to (buildingId ?: 0L))).build())
    }
}
