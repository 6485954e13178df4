package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.conferencingbooking.legacy.domain.model.AppVersion
import io.solrerio.conferencingbooking.utils.showUpdateDialog
import io.solrerio.core.extensions.AppUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each emitted value is cast to AppVersion, and a null value does nothing.
 */
class VersionCollector<T>(private val activity: BaseActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as AppVersion?)?.run {
            activity.sessions.thresholdGeolocation = AppUtils.orZero(thresholdGeolocation)
            (latestVersion ?: "").let { version ->
                if (version.isNotEmpty()) {
                    try {
                        val latest = version.replace(".", "").toInt()
                        // Dots are stripped and the digits compared as integers. For example,
                        // 4.1.3 gives 413 and 4.2.0 gives 420, and the dialog shows only if the
                        // update is also mandatory.
                        if ("4.1.3".replace(".", "").toInt() < latest && isMandatoryUpdate == true) {
                            showUpdateDialog(activity)
                        }
                    } catch (_: Exception) {
                        // Unparsable version strings are ignored.
                    }
                }
            }
        }
    }
}
