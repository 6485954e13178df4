/*
 * Handles maintenance-state results. It records the status code in the session and, for any code
 * other than 200, restarts the app on the maintenance screen. A failed check stores 200 and does
 * not navigate.
 */
package io.solrerio.conferencingbooking.legacy.ui

import android.content.Intent
import io.solrerio.conferencingbooking.legacy.data.remote.response.MaintenanceResponse
import io.solrerio.conferencingbooking.legacy.ui.views.maintenance.MaintenanceActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class MaintenanceStateCollector(
    private val activity: BaseActivity
) : FlowCollector<Resource<*>?> {
    override suspend fun emit(value: Resource<*>?) {
        // Null values, like the non-success and non-failure states in the else branch, leave the
        // stored code unchanged.
        if (value == null) return
        when (value) {
            is Resource.Success<*> -> {
                // A success with no data returns before the session is written.
                val maintenance = (value.data as MaintenanceResponse?) ?: return
                // A missing status code is treated as 200, normal operation.
                val statusCode = maintenance.statusCode ?: 200
                activity.sessions.maintenanceCode = statusCode

                AppLogger.d("subscribe maintenance from BaseActivity ($statusCode)")

                // For example, 503 is stored first and then opens MaintenanceActivity.
                if (statusCode != 200) {
                    val intent = Intent(activity, MaintenanceActivity::class.java).apply {
                        // With these flags the activity starts in a fresh task and the existing
                        // task is cleared, so Back cannot return to earlier screens.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    activity.startActivity(intent)
                }
            }

            is Resource.Failure -> {
                activity.sessions.maintenanceCode = 200
            }

            else -> Unit
        }
    }
}
