package work.observer

import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager

class WorkerHolder {

    /**
     * Both must be assigned before use. Reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var workManager: WorkManager

    val observer = WorkEnqueuedObserver(this)

    fun observe(autoInvalidate: Boolean) {
    }
}
