/*
 * On ENQUEUED work it calls the holder's observe(true), which cancels the unique news-feed work.
 */
package work.observer

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

class WorkEnqueuedObserver(
    val owner: WorkerHolder
) : Observer<WorkInfo> {

    override fun onChanged(workInfo: WorkInfo): Unit = when (workInfo.state) {

        // Other states are ignored.
        WorkInfo.State.ENQUEUED -> owner.observe(true)
        else                    -> Unit
    }

}
