/*
 * Shows an explanatory alert after a runtime permission is refused, with a button wired to
 * SettingsDialogListener. The message is chosen by permission name. Camera, storage and
 * media-image permissions map to string resources, notifications map to a fixed text, and any
 * other permission gets an empty message.
 */
package io.solrerio.conferencingbooking.utils

import android.Manifest
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import io.solrerio.conferencingbooking.R

object PermissionDialogs {
    @JvmStatic
    fun showPermissionDeniedDialog(activity: FragmentActivity, permission: String){
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("")
        val message = when (permission) {
            Manifest.permission.CAMERA -> activity.getString(R.string.permission_camera_warning_denied)
            Manifest.permission.READ_EXTERNAL_STORAGE -> activity.getString(R.string.permission_files_warning_denied)
            Manifest.permission.READ_MEDIA_IMAGES -> activity.getString(R.string.permission_files_warning_denied)
            else -> {
                // Notifications only match from API 33 upward, so on older devices they fall
                // through to the empty message.
                if (Build.VERSION.SDK_INT >= 33 && permission == Manifest.permission.POST_NOTIFICATIONS) {
                    "You should allow notification permission to use this app"
                } else {
                    ""
                }
            }
        }
        builder.setMessage(message)
        builder.setPositiveButton(R.string.settings, SettingsDialogListener(activity, 1))
        builder.setCancelable(true)
        builder.setOnCancelListener { dialog -> dialog.dismiss() }
        val dialog = builder.create()
        // If the activity is finishing, the dialog is built but never shown, because showing it
        // then has no live window to attach to.
        if (!activity.isFinishing){
            dialog.show()
        }
    }
}
