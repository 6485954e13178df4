// Stand-in for the Firebase Remote Config client (FirebaseRemoteConfig) as the app reaches into it, which
// can't be had here: the code reads its executor, context and caches (configCache.putDefaults, activatedCache,
// fetchedCache, valueCache), none of them public in the served firebase-config. All configs live in memory:
// defaults (from R.xml.remote_config_default, read by App.setupRemoteConfig), fetched and activated.
package remoteconfig

import android.content.Context
import app.callbacks2.RemoteConfigCache
import app.callbacks2.RemoteConfigValue
import com.google.android.gms.tasks.Task
import java.util.Collections
import java.util.concurrent.Executor
import java.util.function.BiConsumer

class RemoteConfigClient(val context: Context, val executor: Executor) {

    val fetchedCache = RemoteConfigCache(executor)
    val activatedCache = RemoteConfigCache(executor)
    private val defaultsCache = RemoteConfigCache(executor)

    /** The defaults side, written by App.setupRemoteConfig. */
    val configCache = Defaults()

    /** The look-up side: where a value is searched, activated configs first, then defaults. */
    val valueCache = Values()

    inner class Defaults {
        fun putDefaults(defaults: RemoteConfigValue?): Task<RemoteConfigValue> = defaultsCache.put(defaults)
    }

    inner class Values {
        val activatedConfigs: RemoteConfigCache get() = activatedCache
        val defaultConfigs: RemoteConfigCache get() = defaultsCache

        /** Told of each activated value that is read (key, the activated configs), on [executor]. */
        val listeners: MutableSet<BiConsumer<String, RemoteConfigValue>> =
            Collections.synchronizedSet(LinkedHashSet())

        val executor: Executor get() = this@RemoteConfigClient.executor
    }
}
