/*
 * Contract for an activity-bound notification permission: initialize with the activity, then
 * request with grant and deny callbacks.
 */
package io.solrerio.core.delegation

import androidx.appcompat.app.AppCompatActivity

interface NotificationPermissionDelegate {
    fun initNotificationPermission(
        activity: AppCompatActivity
    )

    fun requestNotificationPermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    )
}
