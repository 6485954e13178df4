package io.solrerio.conferencingbooking.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import booking2.AuthToken
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.GetOrganizationsByCompanyAliasUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.GetOrganizationsByEmailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.LoginByEmailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.LoginBySSOUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.SendResetPasswordUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.VerifyCodeLoginUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.VerifyPuzzleUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.VerifyResendCodeLoginUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.UpdateUserProfileUseCase
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.AuthOrganization
import io.solrerio.domain.model.User
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetUserProfileUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val sessions: SharedPreferencesStore,
    private val getOrganizationsByEmailUseCase: GetOrganizationsByEmailUseCase,
    private val getOrganizationsByCompanyAliasUseCase: GetOrganizationsByCompanyAliasUseCase,
    private val loginByEmailUseCase: LoginByEmailUseCase,
    private val loginBySsoUseCase: LoginBySSOUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val verifyPuzzleUseCase: VerifyPuzzleUseCase,
    private val verifyCodeLoginUseCase: VerifyCodeLoginUseCase,
    private val verifyResendCodeLoginUseCase: VerifyResendCodeLoginUseCase,
    private val sendResetPasswordUseCase: SendResetPasswordUseCase,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase
) : ViewModel() {
    /**
     * Replay of 1 lets a screen that subscribes later still get the last organization list. The
     * other event flows here have no replay or buffer, so anything emitted while nothing collects
     * is dropped.
     */
    private val _organizationsEvents = MutableSharedFlow<List<AuthOrganization>>(replay = 1)
    val organizations: SharedFlow<List<AuthOrganization>> = _organizationsEvents

    private val _userEvents = MutableSharedFlow<User>()
    val user: SharedFlow<User> = _userEvents

    /**
     * As a StateFlow, emitting the same value twice in a row does not reach collectors again.
     */
    private val _loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loadingState

    /**
     * Nullable because a failure's error, or its message, may be null.
     */
    private val _errorMessages: MutableSharedFlow<String?> = MutableSharedFlow()
    val errors: SharedFlow<String?> = _errorMessages

    private val _toastMessages = MutableSharedFlow<String>()
    val toasts: SharedFlow<String> = _toastMessages

    private val _buttonEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val buttonEnabled: StateFlow<Boolean> = _buttonEnabledState

    private val _verificationSuccess =
        MutableSharedFlow<Boolean>()
    val verificationSuccesses: SharedFlow<Boolean> = _verificationSuccess

    private val _resetEmailSent =
        MutableSharedFlow<Boolean>()
    val resetEmailSentEvents: SharedFlow<Boolean> = _resetEmailSent

    private val _resendCooldown =
        MutableSharedFlow<Int>()
    val resendCooldownEvents: SharedFlow<Int> = _resendCooldown

    private val _puzzleCompleted =
        MutableSharedFlow<Unit>()
    val puzzleCompletedEvents: SharedFlow<Unit> = _puzzleCompleted

    private val _finish =
        MutableSharedFlow<Unit>()
    val finish: SharedFlow<Unit> = _finish

    var companyAlias: String? = null

    var selectedOrganization: AuthOrganization? = null

    var email: String? = null

    init {
        // A stored email is copied only when it is non-empty, so an empty stored value leaves
        // email as null.
        if (sessions.email.isNullOrEmpty().not()) {
            email = sessions.email
        }
    }

    /**
     * Launches its own coroutine, so callers return before the profile arrives. Loading goes true
     * on Empty and is cleared only when the profile request succeeds or fails.
     */
    private fun getUserProfile() {
        viewModelScope.launch {
            getUserProfileUseCase().collect { result ->
                when (result) {
                    is Resource.Success -> {
                        _loadingState.emit(false)
                        _userEvents.emit(User(result.data))
                    }

                    is Resource.Failure -> {
                        _loadingState.emit(false)
                        _errorMessages.emit(result.error?.message)
                    }

                    is Resource.Empty -> {
                        _loadingState.emit(true)
                    }
                }
            }
        }
    }

    /**
     * Success and Failure both go on to load the profile, so the result of this call reaches the
     * UI only through that profile request.
     */
    fun loginBySSO(ssoLoginRequest: SsoLoginRequest) {
        viewModelScope.launch {
            loginBySsoUseCase(ssoLoginRequest).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        getUserProfile()
                    }

                    is Resource.Failure -> {
                        getUserProfile()
                    }

                    is Resource.Empty -> {
                        _loadingState.emit(true)
                    }
                }
            }
        }
    }

    fun doVerificationCode(params: Map<String, String>) {
        viewModelScope.launch {
            verifyCodeLoginUseCase(params).collect { result ->
                handleVerificationResult(result)
            }
        }
    }

    fun doVerificationPuzzle(params: Map<String, String>) {
        viewModelScope.launch {
            verifyPuzzleUseCase(params).collect { result ->
                handlePuzzleResult(result)
            }
        }
    }

    /**
     * On success, loading stays as it is until the profile request finishes.
     */
    private suspend fun handleVerificationResult(result: Resource<AuthToken>) {
        when (result) {
            is Resource.Success -> getUserProfile()
            is Resource.Failure -> {
                // The error is emitted before loading is cleared. With collectors present, emit
                // suspends until they receive it, so the spinner stops only afterward.
                _errorMessages.emit(result.error?.message)
                _loadingState.emit(false)
            }

            is Resource.Empty -> {
                _loadingState.emit(true)
            }
        }
    }

    /**
     * Unlike code verification, success clears loading before the profile fetch starts. The
     * fetch's Empty result may then set it back to true.
     */
    private suspend fun handlePuzzleResult(result: Resource<AuthToken>) {
        when (result) {
            is Resource.Success -> {
                _loadingState.emit(false)
                getUserProfile()
            }

            is Resource.Failure -> {
                _errorMessages.emit(result.error?.message)
                _loadingState.emit(false)
            }

            is Resource.Empty -> {
                _loadingState.emit(true)
            }
        }
    }

}
