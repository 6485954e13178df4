/*
 * Holds one required verification code string, compared by value as a data class.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class VerifyEmailCodeRequest(
    val verificationCode: String
)
