// Stand-in for the push service's delivery (Firebase Cloud Messaging), which can't be had here (no Google
// servers, no Play services): what the service hands the app's FirebaseMessagingService
// (utils/fcm/MyFirebaseMessaging): a new registration token, issued here, and data messages.
package standin

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID

object PushDelivery {

    /** Hands the service a new registration token and returns it. */
    @JvmStatic
    fun newToken(service: FirebaseMessagingService): String {
        val token = "local-fcm-" + UUID.randomUUID()
        service.onNewToken(token)
        return token
    }

    /** Delivers a data message from [from] with [data] to the service. */
    @JvmStatic
    fun deliver(service: FirebaseMessagingService, from: String, data: Map<String, String>) {
        val message = RemoteMessage.Builder("$from@fcm.googleapis.com")
            .setMessageId(UUID.randomUUID().toString())
            .setData(data)
            .build()
        service.onMessageReceived(message)
    }
}
