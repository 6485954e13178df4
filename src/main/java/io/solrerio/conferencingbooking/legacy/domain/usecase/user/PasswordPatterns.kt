/*
 * Holds compiled regexes, each matching a single character class that a password may be checked
 * against.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

class PasswordPatterns {
    val lowercasePattern = "[a-z]".toRegex()
    val uppercasePattern = "[A-Z]".toRegex()
    val digitPattern = "[0-9]".toRegex()
    val specialCharPattern = "[!@#$%^&*()\\-_=+\\[\\]{};'\"<>,./?]".toRegex()
    val nonWhitespacePattern = "\\S+$".toRegex()
}
