package io.solrerio.conferencingbooking.utils

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

class SettingsDialogListener(@JvmField val activity: FragmentActivity, @JvmField val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The branch is chosen by the constructor's which, not the clicked button; the clicked
        // index is only passed on.
        when (this.which) {
            0 -> {
                onUpdateDialogConfirmed(activity as AppCompatActivity, dialog, which)
            }
            else -> {
                dialog.dismiss()
                // Opens this app's page in system settings.
                activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:io.solrerio.conferencingbooking")))
            }
        }
    }
}
