/*
 * Wraps FirebaseAnalytics with two real calls. logEvent sends an event under its enum value, and
 * logScreenView sends a screen-view event with class and name parameters. trackEvent, trackScreen
 * and sendAnalyticsEvent only forward to those two, so changing those two changes every caller.
 */
package analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName

/**
 * The app's analytics tracker: events and screen views go to Firebase Analytics under the value of
 * their AnalyticEvents / AnalyticScreenName entry.
 */
class AnalyticsHelper(private val analytics: FirebaseAnalytics) {

    fun logEvent(event: AnalyticEvents, params: Bundle?) {
        analytics.logEvent(event.value, params)
    }

    fun trackEvent(event: AnalyticEvents, params: Bundle?) = logEvent(event, params)

    fun logScreenView(screenClass: String, screenName: AnalyticScreenName?) {
        // Without an AnalyticScreenName, the class string is sent as the screen name too, so both
        // parameters carry the same text.
        logEvent(
            AnalyticEvents.EVENT_SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_CLASS to screenClass,
                FirebaseAnalytics.Param.SCREEN_NAME to (screenName?.value ?: screenClass)
            )
        )
    }

    fun trackScreen(screenClass: String, screenName: AnalyticScreenName?) = logScreenView(screenClass, screenName)

    fun sendAnalyticsEvent(screenClass: String, screenName: AnalyticScreenName?) = logScreenView(screenClass, screenName)
}
