package handlers

/** The change-expired-password host: sends the new password; the callback tells whether it is still the same one. */
interface PasswordResetHandler {
    fun resetPassword(newPass: String, callback: (Boolean) -> Unit)
}
