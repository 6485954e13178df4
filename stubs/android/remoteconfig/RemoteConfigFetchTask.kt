// Stand-in for Firebase Remote Config's fetch, which can't be had here: there are no Google servers to fetch
// a template from, so the fetch completes with no new values (the fetched cache keeps what it holds and
// activation finds nothing newer). App.setupRemoteConfig queues it with Tasks.call(client.executor, ...).
package remoteconfig

import android.util.Log
import java.util.concurrent.Callable

class RemoteConfigFetchTask(
    private val minimumFetchIntervalInSeconds: Long,
    private val client: RemoteConfigClient,
    private val settings: RemoteConfigSettings
) : Callable<Void?> {

    override fun call(): Void? {
        Log.d(
            "FirebaseRemoteConfig",
            "Fetch (minimum interval ${minimumFetchIntervalInSeconds}s, timeout ${settings.fetchTimeoutInSeconds}s): " +
                "no remote config server here, no new values for ${client.context.packageName}"
        )
        return null
    }
}
