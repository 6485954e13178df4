package work.observer

import androidx.lifecycle.v_2
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.c_2
import androidx.work.p_2
import io.solrerio.conferencingbooking.legacy.domain.worker.NotificationListWorker
import java.util.concurrent.TimeUnit

class NotificationWorkScheduler {

    lateinit var lifecycleOwner: v_2
    /**
     * Must be assigned before schedule runs, because lateinit access before assignment throws.
     */
    lateinit var mWorkManager: WorkManager

    // Periodic request that requires a connected network
    val request: p_2 = p_2.a_2(NotificationListWorker::class.java, TimeUnit.MINUTES).let { builder ->
        builder.b.j = c_2(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, setOf())
        builder.a()
    }

    val observer = WorkStateObserver(this)

    fun schedule(autoInvalidate: Boolean) {
        // Every call looks up request.a, the id of the one request built above, so repeated calls
        // target the same work.
        val workInfo = mWorkManager.getWorkInfoByIdLiveData(request.a)
        // Only acts when the live data's entry count is above zero
        if (workInfo.b.d > 0) {
            workInfo.j(observer)
        }

        // This runs whether or not the observer was attached above.
        if (autoInvalidate) {
            mWorkManager.a(request.a)
        }
    }
}
