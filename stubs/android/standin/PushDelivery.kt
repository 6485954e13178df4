// Stand-in for the push service's delivery (Firebase Cloud Messaging), which can't be had here (no Google
// servers, no Play services): what the service hands the app's FirebaseMessagingService
// (utils/fcm/MyFirebaseMessaging): a new registration token, issued here, and messages, handed over as the
// host hands them (a RECEIVE intent with the message's extras), so the library shows or passes them on.
package standin

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import java.util.UUID

object PushDelivery {

    /** Hands the service a new registration token and returns it. */
    @JvmStatic
    fun newToken(service: FirebaseMessagingService): String {
        val token = "local-fcm-" + UUID.randomUUID()
        service.onNewToken(token)
        return token
    }

    /** Delivers a message from [from] with [data] and, given a [title], a notification part to the service. */
    @JvmStatic
    @JvmOverloads
    fun deliver(service: FirebaseMessagingService, from: String, data: Map<String, String>, title: String? = null, body: String? = null) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("from", from)
            .putExtra("google.message_id", UUID.randomUUID().toString())
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        if (title != null) intent.putExtra("gcm.n.e", "1").putExtra("gcm.n.title", title).putExtra("gcm.n.body", body)
        service.handleIntent(intent)
    }
}
