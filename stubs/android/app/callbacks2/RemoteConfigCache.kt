// Stand-in for Firebase Remote Config's config cache (one stored RemoteConfigValue: defaults, fetched or
// activated), which can't be had here: the served firebase-config keeps it internal and on disk; this one
// keeps the value in memory. put() stores on the client's executor, as the real cache writes in the background.
package app.callbacks2

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class RemoteConfigCache(private val executor: Executor) {

    @Volatile
    private var stored: Task<RemoteConfigValue> = Tasks.forResult(null)

    fun get(): Task<RemoteConfigValue> = stored

    fun put(value: RemoteConfigValue?): Task<RemoteConfigValue> =
        Tasks.call<RemoteConfigValue>(executor) { value }.also { stored = it }

    companion object {
        /** The stored configs, waiting up to 5 s for a write in progress; null when there are none. */
        @JvmStatic
        fun readConfig(cache: RemoteConfigCache): RemoteConfigValue? {
            val task = cache.get()
            if (!task.isComplete) {
                val done = CountDownLatch(1)
                task.addOnCompleteListener({ it.run() }) { done.countDown() }
                done.await(5, TimeUnit.SECONDS)
            }
            return if (task.isSuccessful) task.result else null
        }
    }
}
