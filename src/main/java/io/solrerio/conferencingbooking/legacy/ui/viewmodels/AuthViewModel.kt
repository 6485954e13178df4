/*
 * Holds auth use cases and the email typed for a password reset, kept in a shared flow so screens
 * that start collecting later still receive it.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.AuthRepositoryHolder
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.ConfirmResetPassUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.LogoutUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.SendResetPassLinkUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.VerifyPuzzleUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class AuthViewModel(
    val sendResetPassLinkUseCase: SendResetPassLinkUseCase,
    val logoutUseCase: LogoutUseCase,
    verifyPuzzleUseCase: VerifyPuzzleUseCase,
    val authRepositoryHolder: AuthRepositoryHolder,
    val confirmResetPassUseCase: ConfirmResetPassUseCase
) :
    ViewModel() {

    /**
     * replay = 1 keeps the latest email, so a new collector gets the current value at once, for
     * example after a screen is recreated.
     */
    private val mutableForgotPasswordEmail: MutableSharedFlow<String> =
        MutableSharedFlow(replay = 1)
    /**
     * distinctUntilChanged means emitting the same address twice in a row reaches each collector
     * only once.
     */
    val forgotPasswordEmail: Flow<String> = mutableForgotPasswordEmail.asSharedFlow()
        .distinctUntilChanged()

    fun setForgotPasswordEmail(email: String) {
        // emit suspends, so it runs in viewModelScope, which cancels it if the ViewModel is
        // cleared.
        viewModelScope.launch {
            mutableForgotPasswordEmail.emit(email)
        }
    }
}
