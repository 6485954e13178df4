// Stand-in for Firebase Remote Config's config container (one set of configs with its fetch time), which
// can't be had here: the served firebase-config keeps it internal. Made by App.setupRemoteConfig from the
// defaults XML and read by the remote config look-ups (app/legacy/callbacks/MultiCallback).
package app.callbacks2

import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

class RemoteConfigValue(
    val configs: JSONObject,
    val fetchTime: Date,
    val abtExperiments: JSONArray,
    val personalizationMetadata: JSONObject,
    val templateVersionNumber: Long
) {
    companion object {
        /** The fetch time of configs that were never fetched, such as defaults. */
        @JvmField
        val defaultFetchTime = Date(0L)
    }
}
