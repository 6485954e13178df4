package io.solrerio.conferencingbooking.presentation.login

/**
 * A screen the login flow asks its host to open.
 */
sealed class LoginScreen {
    data class ResetPasswordScreen(val id: Long) : LoginScreen()
}
