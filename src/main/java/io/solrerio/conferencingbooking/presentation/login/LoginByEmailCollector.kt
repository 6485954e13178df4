/*
 * Turns each Resource from the email login flow into updates on the view model's shared flows for
 * loading, button enablement and messages. Empty marks a request in progress, so it disables the
 * button and shows loading. Success and Failure clear loading, then branch on exact string matches
 * of the action or the error message. The collector keeps no state of its own.
 */
package io.solrerio.conferencingbooking.presentation.login

import io.solrerio.conferencingbooking.legacy.domain.model.AuthAction
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class LoginByEmailCollector(private val model: LoginViewModel) : FlowCollector<Resource<AuthAction>> {

    override suspend fun emit(value: Resource<AuthAction>) {
        handleLoginByEmailResult(value)
    }

    /**
     * Handles login by email result
     *
     * @param result The login by email result
     */
    private suspend fun handleLoginByEmailResult(result: Resource<AuthAction>) {
        when (result){

            is Resource.Success -> {
                model.run {
                    loadingState.emit(false)
                    // A Success without data only clears loading; the button state is left as it
                    // was and no action branch runs.
                    val authAction = result.data ?: return

                    // Actions are matched by exact string, so an action not listed here does
                    // nothing beyond the loading update.
                    when (authAction.action) {

                        "Sign In Success" -> getUserProfile()

                        "Reset Password" -> {
                            model.buttonEnabledState.emit(true)
                            toastMessages.emit(authAction.resetPasswordToken)
                        }

                        "Puzzle Challenge" -> {
                            resetEmailSent.emit(false)
                        }

                        "MFA Verification" -> {
                            model.buttonEnabledState.emit(true)
                            resendCooldown.emit(authAction.mfaVerificationExpiredInMinutes)
                        }
                    }
                }
            }
            is Resource.Failure -> {
                model.run {
                    buttonEnabledState.emit(true)
                    loadingState.emit(false)
                    val message = result.error?.message
                    // Only these two exact messages get their own flows; any other message goes to
                    // errorMessages, including null when the error or its message is missing.
                    when (message) {
                        "Wrong email or password!" -> verificationSuccess.emit(true)
                        "Password for this user is expired." -> resetEmailSent.emit(true)
                        else -> errorMessages.emit(message)
                    }
                }
            }
            is Resource.Empty -> {
                model.run {
                    buttonEnabledState.emit(false)
                    loadingState.emit(true)
                }

            }

            else -> Unit
        }
    }
}
