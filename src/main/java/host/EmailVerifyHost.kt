package host

/** The email-verification screens' host: link an email, verify its code, send the code again. */
interface EmailVerifyHost {
    fun updateLinkEmail(email: String, callback: ((String) -> Unit)?)
    fun verifyUpdateLinkEmail(code: String, callback: ((String) -> Unit)?)
    fun resendVerifyCode()
}
