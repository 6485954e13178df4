/*
 * Receives a broadcast and pulls an FcmData parcelable out of the bundle stored under "ext_data".
 * On API 33 and later it uses the typed getParcelable; on earlier versions it uses the deprecated
 * untyped one.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import io.solrerio.conferencingbooking.legacy.domain.model.FcmData

class FcmDataReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or a missing bundle is skipped without error.
        if (intent != null) {
            intent.getBundleExtra("ext_data")?.let { bundle ->
                // The payload is read but not used further.
                val fcmData: FcmData? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("ext_fcm_data", FcmData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<FcmData>("ext_fcm_data")
                }
            }
        }
    }
}
