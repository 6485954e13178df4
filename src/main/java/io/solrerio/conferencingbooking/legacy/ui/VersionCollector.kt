package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.conferencingbooking.legacy.domain.model.AppVersion
import io.solrerio.conferencingbooking.utils.showUpdateDialog
import io.solrerio.core.extensions.AppUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each emitted value is cast to AppVersion, and a null value does nothing.
 */
class VersionCollector<T>(private val activity: BaseActivity) : FlowCollector<T> {
    private fun compareVersions(a: List<Int>, b: List<Int>): Int {
        for (i in 0 until maxOf(a.size, b.size)) {
            val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    override suspend fun emit(value: T) {
        (value as AppVersion?)?.run {
            activity.sessions.thresholdGeolocation = AppUtils.orZero(thresholdGeolocation)
            (latestVersion ?: "").let { version ->
                if (version.isNotEmpty()) {
                    try {
                        val latest = version.split(".").map { it.toInt() }
                        // Versions are split on dots and compared part by part as integers,
                        // missing parts counting as zero. For example, 4.1.3 is older than 4.2,
                        // and the dialog shows only if the update is also mandatory.
                        if (compareVersions("4.1.3".split(".").map { it.toInt() }, latest) < 0 && isMandatoryUpdate == true) {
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
