/*
 * String checks for an email address pattern and for a non-empty password.
 */
package io.solrerio.conferencingbooking.utils.extension

import android.util.Patterns

fun String.isEmailValid(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.isPasswordValid(): Boolean {
    return this.isNotEmpty()
}
