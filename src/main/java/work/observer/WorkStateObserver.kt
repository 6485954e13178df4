/*
 * Watches the scheduler's work info and checks for ENQUEUED, but takes no action in any state.
 */
package work.observer

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

class WorkStateObserver(
    val owner: NotificationWorkScheduler
) : Observer<WorkInfo> {

    override fun onChanged(workInfo: WorkInfo) {
        if (workInfo.state == WorkInfo.State.ENQUEUED) {
            // Enqueued work triggers no action.
        }
    }

}
