/*
 * Logs one fixed debug message each time it is invoked as a zero-argument callback.
 */
package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.core.extensions.AppLogger

object NotifEnqueueStateLogger : Function0<Unit> {
    override fun invoke() {
        AppLogger.d("NOTIF enqueue state reached...")
    }
}
