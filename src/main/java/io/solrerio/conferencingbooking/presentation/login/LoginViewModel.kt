/*
 * A login view model that runs authentication use cases in viewModelScope and reports each outcome
 * through flows the UI collects. Organization lookups by email or alias end in organizationsEvents
 * or errorMessages. SSO login, code verification, code resend and puzzle verification all end in
 * getUserProfile on success, which stores the user in sessions and emits it on user. Loading
 * follows each result: Empty sets it true, while Failure and a profile Success set it false.
 * email, companyAlias and selectedOrganization are mutable state that callers share, and email is
 * filled from sessions at construction.
 */
package io.solrerio.conferencingbooking.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.Result2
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
    val sessions: SharedPreferencesStore,
    private val getOrganizationsByEmailUseCase: GetOrganizationsByEmailUseCase,
    private val getOrganizationsByCompanyAliasUseCase: GetOrganizationsByCompanyAliasUseCase,
    internal val loginByEmailUseCase: LoginByEmailUseCase,
    private val loginBySsoUseCase: LoginBySSOUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val verifyPuzzleUseCase: VerifyPuzzleUseCase,
    private val verifyCodeLoginUseCase: VerifyCodeLoginUseCase,
    private val verifyResendCodeLoginUseCase: VerifyResendCodeLoginUseCase,
    internal val sendResetPasswordUseCase: SendResetPasswordUseCase,
    internal val updateUserProfileUseCase: UpdateUserProfileUseCase
) : ViewModel() {
    /**
     * With replay = 1, the last organization list is kept, so a screen that starts collecting
     * after the lookup still gets it. The other event flows here have no replay, so anything
     * emitted while no one is collecting is lost.
     */
    val organizationsEvents = MutableSharedFlow<List<AuthOrganization>>(replay = 1)
    val organizations: SharedFlow<List<AuthOrganization>> = organizationsEvents

    private val _userEvents = MutableSharedFlow<User>()
    val user: SharedFlow<User> = _userEvents

    /**
     * Starts false. As a StateFlow it holds only the latest value, so emitting the same value
     * twice in a row produces no new update.
     */
    internal val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState

    /**
     * The type is nullable because failure results may carry no message. The login and
     * verification paths pass that null through, while the organization lookups replace it with an
     * empty string.
     */
    internal val errorMessages: MutableSharedFlow<String?> = MutableSharedFlow()
    val errors: SharedFlow<String?> = errorMessages

    internal val toastMessages = MutableSharedFlow<String>()
    val toasts: SharedFlow<String> = toastMessages

    /**
     * Starts true. In this class, only the profile failure branch writes it, and it sets it back
     * to true.
     */
    internal val buttonEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val buttonEnabled: StateFlow<Boolean> = buttonEnabledState

    internal val verificationSuccess =
        MutableSharedFlow<Boolean>()
    val verificationSuccesses: SharedFlow<Boolean> = verificationSuccess

    internal val resetEmailSent =
        MutableSharedFlow<Boolean>()
    val resetEmailSentEvents: SharedFlow<Boolean> = resetEmailSent

    internal val resendCooldown =
        MutableSharedFlow<Int>()
    val resendCooldownEvents: SharedFlow<Int> = resendCooldown

    private val _puzzleCompleted =
        MutableSharedFlow<Unit>()
    val puzzleCompletedEvents: SharedFlow<Unit> = _puzzleCompleted

    internal val finishEvents =
        MutableSharedFlow<Unit>()
    val finish: SharedFlow<Unit> = finishEvents

    internal val openScreen = MutableSharedFlow<LoginScreen>()

    var companyAlias: String? = null

    var selectedOrganization: AuthOrganization? = null

    var email: String? = null

    init {
        // Only a stored email that is non-null and non-empty is copied. Otherwise email stays
        // null, and getOrganizationsByEmail does nothing until a caller sets it.
        if (sessions.email.isNullOrEmpty().not()) {
            email = sessions.email
        }
    }

    fun doVerificationResendCode(request: Map<String, String>) {
        viewModelScope.launch {
	        verifyResendCodeLoginUseCase.invoke(request).collect { result ->
	            when (result) {
	                is Resource.Success -> {
	                    // The profile fetch runs in its own coroutine. Loading, set true by an
	                    // earlier Empty, stays true until that fetch reports a result.
	                    getUserProfile()
	                }

	                is Resource.Failure -> {
	                    errorMessages.emit(result.error?.message)
	                    loadingState.emit(false)
	                }

	                is Resource.Empty -> {
	                    loadingState.emit(true)
	                }

	                else -> Unit
	            }
	        }
        }
	}

	/**
	 * Each call launches a separate collection and returns at once. A Success whose data is null
	 * only clears loading: no user is emitted and the button state is left unchanged.
	 */
	internal fun getUserProfile() {
        viewModelScope.launch {
		    getUserProfileUseCase.invoke().collect { result ->
                when(result){
                    is Result2.Success -> {
                        loadingState.emit(false)
                        if(result.data!=null) {
                            // The session is written before the emit, so a collector that reads
                            // sessions.user after receiving the event sees the new user.
                            sessions.user = result.data
                            _userEvents.emit(result.data!!)
                        }
                    }
                    is Result2.Failure -> {
                        buttonEnabledState.emit(true)
                        loadingState.emit(false)
                    }

                    is Result2.Empty -> {
                        loadingState.emit(true)
                    }
                }
		    }
        }
	}

    fun getOrganizationsByEmail(){
        viewModelScope.launch {
            // If email is null, the coroutine ends without emitting anything, and loading is not
            // touched.
            email?.let {
                getOrganizationsByEmailUseCase.getOrganizationsByEmail(it).collect { resource ->
                    if (resource is Resource.Success) {
                        resource.data?.let { authOrganizations ->
                            if (authOrganizations.isEmpty()) {
                                // An empty list goes to errorMessages, never organizationsEvents.
                                errorMessages.emit( "")
                            } else organizationsEvents.emit(authOrganizations)

                        }
                    } else if (resource is Resource.Failure) {
                        // Only Success and Failure are handled here. Neither organization lookup
                        // ever changes loading.
                        errorMessages.emit(resource.error?.message ?: "")
                    }
                }
            }
        }
    }

    fun getOrganizationsByAlias(alias: String){
        viewModelScope.launch {
            getOrganizationsByCompanyAliasUseCase.getOrganizationsByCompanyAlias(alias).collect{ resource ->
                if(resource is Resource.Success){
                    // Success with null data emits nothing at all.
                    resource?.data?.let { authOrganizations ->
                        if (authOrganizations.isEmpty()) {
                            errorMessages.emit("")
                        } else {
                            // Exactly one match is auto-selected. With two or more,
                            // selectedOrganization keeps whatever it held before, for example a
                            // single match from an earlier lookup.
                            if (authOrganizations.size == 1) {
                                selectedOrganization = authOrganizations[0]
                            }
                            organizationsEvents.emit(authOrganizations)
                        }
                    }
                }
                else if(resource is Resource.Failure){
                    errorMessages.emit(resource.error?.message?:"")
                }
            }
        }
    }

    /**
     * Success goes on to load the profile, so a successful result reaches the UI only through that
     * profile request; a failure emits its error and clears loading.
     */
    fun loginBySSO(ssoLoginRequest: SsoLoginRequest) {
        viewModelScope.launch {
            loginBySsoUseCase.loginBySso(ssoLoginRequest).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        getUserProfile()
                    }

                    is Resource.Failure -> {
                        errorMessages.emit(result.error?.message)
                        loadingState.emit(false)
                    }

                    is Resource.Empty -> {
                        loadingState.emit(true)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Results go through handleVerificationResult, which follows the same steps as the resend-code
     * flow.
     */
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

    private suspend fun handleVerificationResult(result: Resource<AuthToken>) {
        when (result) {
            is Resource.Success -> getUserProfile()
            is Resource.Failure -> {
                errorMessages.emit(result.error?.message)
                loadingState.emit(false)
            }

            is Resource.Empty -> {
                loadingState.emit(true)
            }

            else -> Unit
        }
    }

    /**
     * Unlike handleVerificationResult, Success clears loading before fetching the profile. The
     * profile request's own Empty result can then set loading true again until the profile
     * arrives.
     */
    private suspend fun handlePuzzleResult(result: Resource<AuthToken>) {
        when (result) {
            is Resource.Success -> {
                loadingState.emit(false)
                getUserProfile()
            }

            is Resource.Failure -> {
                errorMessages.emit(result.error?.message)
                loadingState.emit(false)
            }

            is Resource.Empty -> {
                loadingState.emit(true)
            }

            else -> Unit
        }
    }

}
