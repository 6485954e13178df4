/*
 * Collects the common view model's app-version flow into a VersionCollector bound to the activity;
 * run stays suspended for as long as that flow keeps emitting.
 */
package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.conferencingbooking.legacy.domain.model.AppVersion

internal class CheckVersionSubscription(private val activity: BaseActivity) {
    suspend  fun run() {
        val callback = VersionCollector<AppVersion?>(activity)
        activity.commonViewModel.appVersionFlow.collect(callback)
    }
}
