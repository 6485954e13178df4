/*
 * Collects the maintenance view model's state into a MaintenanceStateCollector for this activity;
 * run suspends while the state flow emits, so it needs a coroutine of its own.
 */
package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.conferencingbooking.legacy.ui.viewmodels.MaintenanceViewModel

internal class MaintenanceStateSubscription(private val activity: BaseActivity) {
    suspend  fun run() {
        val viewModel: MaintenanceViewModel = activity.maintenanceViewModel
        val collector = MaintenanceStateCollector(activity)
        viewModel.maintenanceState.collect(collector)
    }
}
