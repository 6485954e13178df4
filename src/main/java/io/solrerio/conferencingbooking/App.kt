/*
 * Application class that supplies WorkManager with an injected worker factory, exposes itself as a
 * process-wide instance and sets up Hawk storage on start. It also offers a static routine that
 * builds a remote config client. That routine sets a 10-second fetch timeout, obtains the client
 * from the component provider and schedules a fetch without waiting for it. It then parses an XML
 * resource of key/value entries into a map and stores that map as defaults in the client's config
 * cache. getInstance works only after onCreate has assigned the companion's context field.
 */
package io.solrerio.conferencingbooking

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkManager
import appcore.AppContexts
import callbacks.ConfigUpdateHandler
import com.google.android.gms.tasks.Tasks
import com.google.firebase.concurrent.FirebaseExecutors
import com.orhanobut.hawk.Hawk
import app.callbacks2.RemoteConfigValue
import di.BaseApplication
import io.solrerio.conferencingbooking.utils.getFirebaseConfigDefaultFile
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import remoteconfig.RemoteConfigClient
import remoteconfig.RemoteConfigComponent
import remoteconfig.RemoteConfigFetchTask
import remoteconfig.RemoteConfigSettings
import worker.AppWorkerFactory
import java.io.IOException
import javax.inject.Inject

class App : BaseApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    @Inject
    lateinit var workManager: WorkManager
    /**
     * Builds a new Configuration on every read and hands WorkManager the injected factory, so
     * workers are created through it. Reading this before injection throws
     * UninitializedPropertyAccessException because workerFactory is lateinit.
     */
    override val workManagerConfiguration: Configuration
        get() {
            val builder = Configuration.Builder()
            builder.setWorkerFactory(workerFactory)
            return builder.build()
        }

    override fun onCreate() {
        super.onCreate()
        // Assigned before AppContexts.init, so getInstance returns this app from here on.
        context = this
        AppContexts.init(this)

        // Replaces any previous Hawk storage with a new one for this context (build() sets it)
        val context = Hawk.init(this)
        context.build()
    }

    companion object {
        /**
         * Reading this through getInstance before onCreate throws, because the field is lateinit.
         */
        private lateinit var context: App

        @Synchronized
        fun getInstance(): App {
            return context
        }

        @JvmStatic
        fun setupRemoteConfig(): RemoteConfigClient {
            val remoteConfigSettings: RemoteConfigSettings = RemoteConfigSettings(
                RemoteConfigSettings.Builder().apply { fetchTimeoutInSeconds = 10L }
            )

            // ensureInitialized runs before the component lookup, so the provider can supply
            // RemoteConfigComponent. build() then yields the client.
            val remoteConfigClient: RemoteConfigClient = AppContexts.getInstance()
                .apply { ensureInitialized() }
                .run { componentProvider.get(RemoteConfigComponent::class.java) }
                .build()

            // The returned Task is not awaited, so the fetch may still be running when the
            // defaults below are applied.
            Tasks.call(
                remoteConfigClient.executor,
                RemoteConfigFetchTask(0, remoteConfigClient, remoteConfigSettings)
            )

            val firebaseConfigDefaultFile = getFirebaseConfigDefaultFile()
            val context = remoteConfigClient.context

            // Holds only complete entries. A repeated key overwrites the earlier value, because
            // this is a plain HashMap.
            val myDefaultConfigInfoMap: MutableMap<String, String> = HashMap<String, String>()

            // Collects the key/value entries of the defaults XML resource
            try {
                val resources: Resources? = context.resources
                if (resources == null) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to " +
                                "set defaults from an XML."
                    )
                } else {
                    val defaultsXml: XmlResourceParser = resources.getXml(firebaseConfigDefaultFile)
                    try {
                    // Pull-parse state: currentTag remembers the open tag so TEXT events can be
                    // routed to the key or the value. parserKey and parserValue hold the pending
                    // pair until the closing entry tag.
                    var xmlEvent: Int = defaultsXml.eventType
                    var currentTag: String? = null
                    var parserKey: String? = null
                    var parserValue: String? = null
                    while (xmlEvent != XmlPullParser.END_DOCUMENT) {
                        if (xmlEvent == XmlPullParser.START_TAG) {
                            currentTag = defaultsXml.name
                        } else if (xmlEvent == XmlPullParser.END_TAG) {
                            // At the closing entry tag, the pair is committed only if both halves
                            // were seen. For example, an entry with a key but no value logs a
                            // warning and adds nothing. Both halves are reset either way, so a
                            // half-entry cannot carry into the next one.
                            if (defaultsXml.getName() == "entry") {
                                if (parserKey != null && parserValue != null) {
                                    myDefaultConfigInfoMap[parserKey] = parserValue
                                } else {
                                    Log.w(
                                        "FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag."
                                    )
                                }
                                parserKey = null
                                parserValue = null
                            }
                            // Cleared on every end tag, so whitespace between tags is not taken as
                            // part of the key or value that just closed.
                            currentTag = null
                        } else if (xmlEvent == XmlPullParser.TEXT && currentTag != null) {
                            // Text directly inside entry or any other tag, including indentation
                            // after an opening tag, only logs a warning.
                            when (currentTag) {
                                "key" -> parserKey = defaultsXml.getText()
                                "value" -> parserValue = defaultsXml.getText()
                                else -> Log.w(
                                    "FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML."
                                )
                            }
                        }
                        xmlEvent = defaultsXml.next()
                    }
                    } finally {
                        // The parser is closed even if parsing throws. The outer catches then log
                        // the error, and setup continues with whatever entries were already
                        // collected.
                        defaultsXml.close()
                    }
                }
            } catch (e: XmlPullParserException) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Encountered an error while parsing the defaults XML file.", e
                )
            } catch (e: IOException) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Encountered an error while parsing the defaults XML file.", e
                )
            }

            // An empty map still produces a valid defaults object, so a missing or failed parse
            // ends in putDefaults with no keys.
            val defaultsFromXml: RemoteConfigValue? =
                try {
                    RemoteConfigValue(
                        JSONObject(myDefaultConfigInfoMap),
                        RemoteConfigValue.defaultFetchTime,
                        JSONArray(),
                        JSONObject(),
                        0L
                    )
                } catch (e: JSONException) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "The provided defaults map could not be processed.",
                        e
                    )
                    // On JSON failure no defaults are stored and the client is returned as it is.
                    // The completed Task created here is not used.
                    Tasks.forResult(null)
                    return remoteConfigClient
                }
            // ConfigUpdateHandler runs on the calling thread, and only after the defaults write to
            // the cache succeeds.
            remoteConfigClient.configCache.putDefaults(defaultsFromXml)
                .onSuccessTask(FirebaseExecutors.directExecutor(), ConfigUpdateHandler(10))

            return remoteConfigClient
        }

    }
}
