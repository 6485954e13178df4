package io.solrerio.conferencingbooking.presentation.login

import io.solrerio.conferencingbooking.legacy.data.remote.request.SendResetPassLinkRequest
import io.solrerio.conferencingbooking.utils.Resource

/**
 * A null email is sent as empty; only success opens the reset screen, using 0 when the id is
 * missing.
 */
internal suspend fun LoginViewModel.sendResetPasswordLink(recaptchaCode: String, organizationId: Long?) =
    sendResetPasswordUseCase(SendResetPassLinkRequest(email ?: "", recaptchaCode, organizationId))
        .collect {
            when (it) {
                is Resource.Success -> openScreen.emit(LoginScreen.ResetPasswordScreen(it.data.id ?: 0L))

                else -> Unit
            }
        }
