package io.solrerio.conferencingbooking.host

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.net.HttpURLConnection
import java.net.URL

/** The session the app stored (its bearer and CSRF tokens); null when signed out. */
fun storedSession() = ApplicationProvider.getApplicationContext<Application>().let {
    SharedPreferencesStore(it.getSharedPreferences(it.packageName + "_preferences", 0)).authToken
}

/** The signed-in user as stubs/server holds it. */
fun me() = org.json.JSONObject(serverCall("GET", "p/common/api/v2/users/me").second)

/**
 * One call to stubs/server as the signed-in app makes it: [token] and [csrf] are the stored session's unless
 * given (null sends none). Answers the status code and the body.
 */
fun serverCall(
    method: String, path: String, body: String? = null,
    token: String? = storedSession()?.accessToken, csrf: String? = storedSession()?.csrfToken,
): Pair<Int, String> {
    val c = URL(BuildConfig.BASE_URL.trimEnd('/') + "/" + path.removePrefix("/")).openConnection() as HttpURLConnection
    c.requestMethod = method
    token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    csrf?.let { c.setRequestProperty("X-CSRF-Token", it) }
    body?.let {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { o -> o.write(it.toByteArray()) }
    }
    val code = c.responseCode
    return code to ((if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText() ?: "")
}

/** Sets HQ Tower's zone in [seed] so that its clock reads noon of today's UTC date: open now, whenever a test runs. */
fun hqAtNoon(seed: org.json.JSONObject) {
    hqAhead(seed, 12 - java.time.LocalTime.now(java.time.ZoneOffset.UTC).hour)
}

/** Puts HQ Tower in [seed] in the fixed zone [hours] ahead of UTC (Etc/GMT names count the other way); returns the building. */
fun hqAhead(seed: org.json.JSONObject, hours: Int): org.json.JSONObject =
    seed.getJSONArray("buildings").getJSONObject(0).put("timeZone", if (hours > 0) "Etc/GMT-$hours" else "Etc/GMT+${-hours}")
