/*
 * String helpers for spacing out verification codes and shortening long text.
 */
package io.solrerio.conferencingbooking.utils

fun String.formatVerificationCode(): String {
    val formattedString = StringBuilder()
    for (i in indices) {
        formattedString.append(this[i])
        // Two spaces go between characters and none after the last, so "123" becomes "1  2  3".
        if (i < length - 1) {
            formattedString.append("  ")
        }
    }
    return formattedString.toString()
}

fun String.removeSpace(): String = this.replace(" ", "")

fun String.clipLongText(threshold: Int = 17): String {
    // With threshold 17, a 20-character string keeps 16 characters plus "...", giving 19.
    return if (length >= threshold) {
        substring(0, threshold - 1) + "..."
    } else {
        this
    }
}
