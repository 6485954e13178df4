/*
 * Closes the clicked dialog, then opens the system app-details settings screen for one fixed
 * package.
 */
package io.solrerio.conferencingbooking.legacy.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class AppSettingsClickListener(private val activity: BaseActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The app-details settings action reads which app to show from this package: URI.
        val uri = Uri.parse("package:io.solrerio.conferencingbooking")
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
    }
}
