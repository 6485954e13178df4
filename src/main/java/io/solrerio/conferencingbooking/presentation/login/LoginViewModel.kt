package io.solrerio.conferencingbooking.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.Result2
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.AuthOrganization
import io.solrerio.domain.model.User
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val sessions: Sessions,
    private val getOrganizationsByEmailUseCase: GetOrganizationsByEmailUseCase,
    private val getOrganizationsByCompanyAliasUseCase: GetOrganizationsByCompanyAliasUseCase,
    private val loginBySsoUseCase: LoginBySsoUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val verifyResendCodeLoginUseCase: VerifyResendCodeLoginUseCase
    ) : ViewModel() {
    var email:String?=null
    var companyAlias:String?=null
    var selectedOrganization: AuthOrganization?=null
    /**
     * No replay: values emitted while nothing collects are dropped.
     */
    val organizationsEvents = MutableSharedFlow<List<AuthOrganization>?>()
    val userEvents = MutableSharedFlow<User?>()
    val loadingState = MutableStateFlow<Boolean>(false)
    val errorMessages = MutableStateFlow<String?>("")
    val buttonEnabledState = MutableStateFlow(false)
    val buttonEnabled = MutableStateFlow(false)

    fun doVerificationResendCode(request: Map<String, String>) {
        viewModelScope.launch {
	        verifyResendCodeLoginUseCase.invoke(request).collect { result ->
	            when (result) {
	                is Resource.Success -> {
	                    // Loading stays on until the profile result arrives.
	                    getUserProfile()
	                }

	                is Resource.Failure -> {
	                    errorMessages.emit(result.error?.getMessage())
	                    loadingState.emit(false)
	                }

	                is Resource.Empty -> {
	                    // Empty is treated as still in progress.
	                    loadingState.emit(true)
	                }
	            }
	        }
        }
	}

	private fun getUserProfile() {
        viewModelScope.launch {
		    getUserProfileUseCase.invoke().collect { result ->
                when(result){
                    is Result2.Success -> {
                        loadingState.emit(false)
                        // A successful result with null data clears loading but sets no user and
                        // emits no event.
                        if(result.data!=null) {
                            sessions.user = result.data
                            userEvents.emit(result.data)
                        }
                    }
                    is Result2.Failure -> {
                        // Only a profile failure re-enables the button; a verification failure
                        // leaves it unchanged.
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
            // With a null email nothing is emitted, not even an error or loading state.
            email?.let {
                getOrganizationsByEmailUseCase(it).collect { resource ->
                    if (resource is Resource.Success) {
                        resource.data?.let { authOrganizations ->
                            if (authOrganizations.isEmpty()) {
                                // An empty list goes to errorMessages, never organizationsEvents.
                                // StateFlow skips a value equal to the current one, so "" after ""
                                // reaches no collector.
                                errorMessages.emit( "")
                            } else organizationsEvents.emit(authOrganizations)

                        }
                    } else if (resource is Resource.Failure) {
                        errorMessages.emit(resource.error?.getMessage() ?: "")
                    }
                }
            }
        }
    }

    fun getOrganizationsByAlias(alias: String){
        viewModelScope.launch {
            getOrganizationsByCompanyAliasUseCase(alias).collect{ resource ->
                if(resource is Resource.Success){
                    resource?.data?.let { authOrganizations ->
                        if (authOrganizations.isEmpty()) {
                            errorMessages.emit("")
                        } else {
                            if (authOrganizations.size == 1) {
                                // Auto-selects only when exactly one organization matches; with
                                // several, the previous selection is kept as is.
                                selectedOrganization = authOrganizations[0]
                            }
                            organizationsEvents.emit(authOrganizations)
                        }
                    }
                }
                else if(resource is Resource.Failure){
                    errorMessages.emit(resource.error?.getMessage()?:"")
                }
            }
        }
    }


}
