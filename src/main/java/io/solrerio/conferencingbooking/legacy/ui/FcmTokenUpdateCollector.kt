/*
 * Flow collector for the result of an FCM token update. A failure is logged and passed to the
 * optional callback. A success clears the session's update-required flag and passes null, so a
 * null argument means success.
 */
package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class FcmTokenUpdateCollector(
    private val callback: ((ErrorResponse?) -> Unit)?,
    private val activity: BaseActivity
) : FlowCollector<Resource<*>?> {
    override suspend fun emit(value: Resource<*>?) {
        // Null values and any other Resource state fall to the else branch and are ignored, so the
        // callback runs only on a success or a failure.
        when (value) {
            is Resource.Failure -> {
                AppLogger.e(value.error.toString())
                callback?.invoke(value.error)
            }

            is Resource.Success<*> -> {
                activity.sessions.fcmTokenRequireUpdate = false
                callback?.invoke(null)
            }

            else -> Unit
        }
    }
}
