/*
 * Logs a failed Play services task and reports the failure to the SafetyNetRecaptcha's result
 * listener.
 */
package io.solrerio.conferencingbooking.utils

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import io.solrerio.core.extensions.AppLogger

class FailureListenerAdapter(val recaptcha: SafetyNetRecaptcha) : OnFailureListener {

    override fun onFailure(e: Exception) {
        if (e is ApiException) {
            val statusCode = e.statusCode
            // An ApiException is logged by the readable name of its status code rather than its
            // message.
            AppLogger.e("Error: " + CommonStatusCodes.getStatusCodeString(statusCode))
        } else {
            AppLogger.e(e.message, e)
        }
        // Sends an empty token with the flag set; nothing happens if no listener is registered.
        recaptcha.resultListener?.invoke("", true) // Notify the caller about the failure
    }
}
