// Stand-in for the Firebase app object (FirebaseApp) as the app reaches into it, which can't be had here:
// the code calls init(context), getInstance(), ensureInitialized() and componentProvider.get(Class), members
// the served firebase-common doesn't offer (and a default FirebaseApp needs google-services values).
package appcore

import android.content.Context
import remoteconfig.RemoteConfigComponent

class AppContexts private constructor(val context: Context) {

    // The components this app object can make, each made once, on first use or by ensureInitialized().
    private val factories: Map<Class<*>, () -> Any> = mapOf(
        RemoteConfigComponent::class.java to { RemoteConfigComponent(context) }
    )
    private val made = HashMap<Class<*>, Any>()

    val componentProvider = ComponentProvider()

    inner class ComponentProvider {
        @Synchronized
        fun <T> get(type: Class<T>): T {
            val factory = factories[type] ?: throw IllegalArgumentException("No component of type ${type.name}")
            return type.cast(made.getOrPut(type, factory))
        }
    }

    /** Makes every component not made yet, as an app object does when it starts. */
    fun ensureInitialized() {
        check(instance === this) { "This app object was replaced by a later init()" }
        factories.keys.forEach { componentProvider.get(it) }
    }

    companion object {
        @Volatile
        private var instance: AppContexts? = null

        /** Sets up the app object for this application; a new application (e.g. a new test) gets a new one. */
        @JvmStatic
        @Synchronized
        fun init(context: Context): AppContexts {
            val appContext = context.applicationContext ?: context
            return instance?.takeIf { it.context === appContext } ?: AppContexts(appContext).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): AppContexts =
            instance ?: throw IllegalStateException("AppContexts.init(context) has not run in this process")
    }
}
