/*
 * Handles dialog clicks that open either a store listing or this app's system app-details settings
 * page, chosen by the which given at construction.
 */
package io.solrerio.conferencingbooking.utils

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

class SettingsDialogListener(@JvmField val activity: FragmentActivity, @JvmField val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Branches on the constructed which, not the clicked button: 0 goes to the store, any
        // other value to settings.
        when (this.which) {
            0 -> {
                onUpdateDialogConfirmed(activity as AppCompatActivity, dialog, which)
            }
            else -> {
                dialog.dismiss()
                activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:io.solrerio.conferencingbooking")))
            }
        }
    }
}

@Suppress("UNUSED_PARAMETER")
fun onUpdateDialogConfirmed(activity: AppCompatActivity, dialog: DialogInterface, which: Int) {
    dialog.dismiss()
    // If the market: intent throws, such as when no app can handle it, the web listing is opened
    // instead.
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.bookingapp")))
    } catch (e: Exception) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.bookingapp")))
    }
    activity.finish()
}
