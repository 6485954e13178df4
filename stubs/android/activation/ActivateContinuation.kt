// Stand-in for Firebase Remote Config's activation step, which can't be had here: the served firebase-config
// keeps it internal. Given the activated and fetched configs (both tasks complete), it makes the fetched
// configs the activated ones when they are newer, empties the fetched cache and answers whether it did.
// Chained by app/callbacks/MultiCallback after Tasks.whenAllComplete(activated, fetched).
package activation

import app.callbacks2.RemoteConfigValue
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import remoteconfig.RemoteConfigClient

class ActivateContinuation(
    private val client: RemoteConfigClient,
    private val activatedTask: Task<RemoteConfigValue>,
    private val fetchedTask: Task<RemoteConfigValue>
) : Continuation<List<Task<*>>, Task<Boolean>> {

    override fun then(all: Task<List<Task<*>>>): Task<Boolean> {
        val fetched = if (fetchedTask.isSuccessful) fetchedTask.result else null
        if (fetched == null) return Tasks.forResult(false)
        val activated = if (activatedTask.isSuccessful) activatedTask.result else null
        if (activated != null && !fetched.fetchTime.after(activated.fetchTime)) return Tasks.forResult(false)
        return client.activatedCache.put(fetched).continueWith(client.executor) {
            client.fetchedCache.put(null)
            it.isSuccessful
        }
    }
}
