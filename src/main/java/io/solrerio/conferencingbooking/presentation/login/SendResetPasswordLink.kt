package io.solrerio.conferencingbooking.presentation.login

import io.solrerio.conferencingbooking.legacy.data.remote.request.SendResetPassLinkRequest
import io.solrerio.conferencingbooking.utils.Resource

/**
 * A null email is sent as empty; only success opens the reset screen, with the organization id,
 * or 0 when it is missing.
 */
internal suspend fun LoginViewModel.sendResetPasswordLink(recaptchaCode: String, organizationId: Long?) =
    sendResetPasswordUseCase(SendResetPassLinkRequest(email ?: "", recaptchaCode, organizationId))
        .collect {
            when (it) {
                is Resource.Success -> openScreen.emit(LoginScreen.ResetPasswordScreen(organizationId ?: 0L))

                else -> Unit
            }
        }
