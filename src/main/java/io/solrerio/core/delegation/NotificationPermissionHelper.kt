/*
 * Wraps the notification permission for an activity in two steps. initNotificationPermission
 * registers a launcher and keeps a weak reference to the activity. requestNotificationPermission
 * saves both callbacks, then either grants at once or launches the request.
 */
package io.solrerio.core.delegation

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

class NotificationPermissionHelper : NotificationPermissionDelegate {
    private var activityRef: WeakReference<Activity>? = null
    private var notifPermissionLauncher: ActivityResultLauncher<String>? = null
    private var onPermissionGranted: (() -> Unit)? = null
    private var onPermissionDenied: (() -> Unit)? = null

    /**
     * Internal rather than private, so code in the same module can feed a result directly. The
     * result is ignored once the activity has been collected.
     */
    internal fun onNotificationPermissionResult(granted: Boolean) {
        // Ignore the result once the activity is gone
        activityRef?.get() ?: return
        if (granted) {
            onPermissionGranted?.invoke()
        } else {
            onPermissionDenied?.invoke()
        }
    }

    override fun initNotificationPermission(activity: AppCompatActivity) {
        activityRef = WeakReference(activity)
        notifPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted -> onNotificationPermissionResult(granted) }
    }

    override fun requestNotificationPermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        this.onPermissionGranted = onPermissionGranted
        this.onPermissionDenied = onPermissionDenied
        // If the activity is gone, the callbacks stay stored but neither runs and no request is
        // made.
        val activity = activityRef?.get() ?: return
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionGranted()
        } else {
            // Nothing happens here if initNotificationPermission was never called, since the
            // launcher is still null.
            notifPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
