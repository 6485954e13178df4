// Stand-in for Firebase Remote Config's component (the factory of the remote config client), which can't be
// had here: the code gets it from appcore.AppContexts and calls build(); the served firebase-config has no
// such public API.
package remoteconfig

import android.content.Context
import java.util.concurrent.Executors

class RemoteConfigComponent(private val context: Context) {

    private var client: RemoteConfigClient? = null

    /** The app's one remote config client, made on the first call. */
    @Synchronized
    fun build(): RemoteConfigClient = client ?: RemoteConfigClient(
        context,
        Executors.newSingleThreadExecutor { Thread(it, "remote-config").apply { isDaemon = true } }
    ).also { client = it }
}
