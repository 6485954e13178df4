/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. A message with a
 * non-empty data map is serialized to JSON, parsed together with the notification title into
 * FcmData, and, when parsing yields a value, re-sent as a local broadcast carrying that object as
 * JSON; messages without data produce nothing. A new token is stored in the injected preferences
 * and flagged as needing an update.
 */
package io.solrerio.conferencingbooking.utils.fcm

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import io.solrerio.conferencingbooking.legacy.domain.model.FcmData
import io.solrerio.conferencingbooking.legacy.domain.model.FcmDataSrc
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.preferences.SharedPreferencesStore

import javax.inject.Inject

import service.BaseMessagingService

class MyFirebaseMessaging : BaseMessagingService() {

    @Inject
    lateinit var sessions: SharedPreferencesStore

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing notification or title becomes an empty string before it is passed to the
        // parser.
        val from = remoteMessage.notification?.title ?: ""

        val fcmData: FcmData? = if (remoteMessage.data.isNotEmpty()) {
            val dataJsonPayload = Gson().toJson(remoteMessage.data)
            FcmDataSrc.parseFcmData(dataJsonPayload, from)
        } else null

        if (fcmData != null) {
            // Forward the data as a local broadcast
            val intent = Intent("EVENT_RESERVATION_NOTIFICATION")
            intent.putExtra("ext_fcm_data", Gson().toJson(fcmData))
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }

    }

    override fun onNewToken(token: String) {
        sessions.fcmToken = token
        sessions.fcmTokenRequireUpdate = true
        AppLogger.d("FCM Token: $token")
    }
}
