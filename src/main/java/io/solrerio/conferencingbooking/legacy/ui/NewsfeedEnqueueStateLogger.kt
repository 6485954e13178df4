/*
 * Logs one fixed debug message each time it is invoked as a zero-argument callback.
 */
package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.core.extensions.AppLogger

object NewsfeedEnqueueStateLogger : Function0<Unit> {
    override fun invoke() {
        AppLogger.d("NEWSFEED enqueue state reached...")
    }
}
