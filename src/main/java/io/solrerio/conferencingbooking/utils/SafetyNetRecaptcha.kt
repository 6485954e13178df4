/*
 * Starts a SafetyNet reCAPTCHA check on construction and reports the result through
 * resultListener: the token with false on success, or an empty token with true on failure or
 * cancel.
 */
package io.solrerio.conferencingbooking.utils

import android.content.Context

import androidx.annotation.Keep

import com.google.android.gms.safetynet.SafetyNet

@Keep
class SafetyNetRecaptcha(context: Context) {
    /**
     * Assign this before the task completes, because results that arrive while it is null are
     * dropped.
     */
    var resultListener: ((token: String, isShowError: Boolean) -> Unit)? = null
    init {
        val recaptchaID = "RECAPTCHA_SITE_KEY_PLACEHOLDER"
        val recaptchaClient =
            SafetyNet.getClient(context)
        recaptchaClient.verifyWithRecaptcha(recaptchaID)
            .addOnSuccessListener {
                val userResponseToken: String? = it.tokenResult
                // A null token fires no callback.
                if (userResponseToken != null) resultListener?.invoke(userResponseToken,false)
            }.addOnFailureListener {
                resultListener?.invoke("",true)
            }.addOnCanceledListener {
                resultListener?.invoke("",true)
            }
    }

}
