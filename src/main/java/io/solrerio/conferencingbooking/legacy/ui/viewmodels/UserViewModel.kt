/*
 * Holds the signed-in user's state and the latest email input, and validates new password entries.
 * getUserMe starts collecting userUseCases.getUser.fetchUser on the dispatcher from HasDataSource
 * and mirrors each emission into userState, which callers receive as a read-only StateFlow.
 * setInputEmail pushes text into a replaying shared flow, so later collectors still get the last
 * value. validatePasswordInput does not touch either flow and returns a string resource id.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecases.UserUseCases
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.DisablePassExpRemainderUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.PatchUserUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResendVerifyCodeUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResetPassUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.UpdateLinkEmailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.VerifyUpdateLinkEmailUseCase
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.User
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UserViewModel(
    val updateLinkEmailUseCase: UpdateLinkEmailUseCase,
    val verifyUpdateLinkEmailUseCase: VerifyUpdateLinkEmailUseCase,
    val resendVerifyCodeUseCase: ResendVerifyCodeUseCase,
    val patchUserUseCase: PatchUserUseCase,
    val disablePassExpRemainderUseCase: DisablePassExpRemainderUseCase,
    val resetPassUseCase: ResetPassUseCase,
    val userUseCases: UserUseCases,
    private val dispatcher: HasDataSource,
) : ViewModel() {

    /**
     * Starts as Loading and stays so until fetchUser emits; every flow returned by getUserMe reads
     * this one holder.
     */
    private val userState = MutableStateFlow<Resource<User>>(Resource.Loading())

    /**
     * With replay = 1 the newest email is kept, so a collector that subscribes after setInputEmail
     * still receives it.
     */
    val emailInput = MutableSharedFlow<String>(
        replay = 1
    )
    val emailInputFlow: SharedFlow<String> = emailInput.asSharedFlow()

    /**
     * Returns the string resource id of the first failed password rule, or 0 when the input is valid.
     */
    fun validatePasswordInput(
        passToValidate: String,
        confirmPass: String,
        isValidatePass: Boolean
    ): Int {
        val returnValue = 0
        // The pattern members come from userUseCases.logic through this with scope. Each check
        // returns at the first failure, so the order decides which message is shown; for example
        // "abc" returns without_uppercase_new_pass_error before length is checked.
        with(userUseCases.logic) {
            // When true, only the new password's content rules run; when false, only the
            // confirmation is checked, so one call never does both.
            if (isValidatePass) {
                if (passToValidate.isEmpty()) {
                    return R.string.empty_new_pass_error
                }
                if (lowercasePattern.find(passToValidate) == null) {
                    return R.string.without_lowercase_new_pass_error
                }
                if (uppercasePattern.find(passToValidate) == null) {
                    return R.string.without_uppercase_new_pass_error
                }
                if (digitPattern.find(passToValidate) == null) {
                    return R.string.without_numeric_new_pass_error
                }
                if (specialCharPattern.find(passToValidate) == null) {
                    return R.string.without_symbol_pass_error
                }
                // matches needs the whole string to fit nonWhitespacePattern, while the find calls
                // above need only one occurrence anywhere.
                if (!nonWhitespacePattern.matches(passToValidate)) {
                    return R.string.password_requirement_no_space
                }
                // Length is checked last, so an 8-character password missing a digit reports the
                // digit error instead.
                if (passToValidate.length < 12) {
                    return R.string.password_requirement_length
                }
            }
            else {
                // An empty confirmation is reported before a mismatch, so "" against "Abc" gives
                // empty_confirm_new_pass_error.
                if (confirmPass.isEmpty()) {
                    return R.string.empty_confirm_new_pass_error
                }
                if (confirmPass != passToValidate) {
                    return R.string.unmatch_confirm_new_pass_error
                }
            }
            return returnValue
        }
    }

    /**
     * Each call launches another collector on the data source dispatcher that writes into the same
     * userState.
     */
    fun getUserMe(): StateFlow<Resource<User>> {
        viewModelScope.launch(dispatcher.getDataSource()) {
            userUseCases.getUser.fetchUser().collect { state ->
                userState.value = state
            }
        }
        // Returned at once, so callers see Loading until the first emission arrives.
        return userState.asStateFlow()
    }

    fun setInputEmail(email: String) {
        // emit suspends, so it runs in viewModelScope, letting this function be called from
        // non-suspending code.
        viewModelScope.launch {
            emailInput.emit(email)
        }
    }

}
