package work.observer

import androidx.lifecycle.v_2
import androidx.work.WorkManager

class WorkerHolder {

    /**
     * Both must be assigned before use. Reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: v_2
    lateinit var workManager: WorkManager

    val observer = WorkEnqueuedObserver(this)

    fun observe(autoInvalidate: Boolean) {
    }
}
