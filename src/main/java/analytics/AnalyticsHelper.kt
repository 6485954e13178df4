package analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName

/** Logs the app's analytics events and screen views to Firebase Analytics. */
class AnalyticsHelper(private val firebaseAnalytics: FirebaseAnalytics) {

    fun logEvent(event: AnalyticEvents, params: Bundle?) {
        firebaseAnalytics.logEvent(event.value, params)
    }

    fun logScreenView(screenClass: String, screenName: AnalyticScreenName?) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_CLASS to screenClass,
                FirebaseAnalytics.Param.SCREEN_NAME to (screenName?.value ?: screenClass)
            )
        )
    }
}
