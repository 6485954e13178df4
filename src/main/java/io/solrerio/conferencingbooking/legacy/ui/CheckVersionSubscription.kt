package io.solrerio.conferencingbooking.legacy.ui

internal class CheckVersionSubscription(private val activity: BaseActivity) {
    suspend  fun run() {
        val callback = CheckVersionCollector(activity)
        activity.commonViewModel.checkVersionResult.collect(callback)
    }
}
