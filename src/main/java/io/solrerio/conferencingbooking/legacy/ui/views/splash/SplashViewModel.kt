/*
 * Loads the user's profile for the splash screen: fetchUserProfile collects the use case's flow in
 * viewModelScope, and a UserProfileCollector writes each result into mutableUserState and, on
 * success, into sessions.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetUserProfileUseCase
import kotlinx.coroutines.launch

class SplashViewModel(
    internal val sessions: SharedPreferencesStore,
    private val userProfileUseCase: GetUserProfileUseCase
) : ViewModel() {

    internal val mutableUserState = MutableLiveData<UserState>()
    /**
     * This is the same MutableLiveData object, not a read-only view, so observers and the
     * collector share one state.
     */
    val userState: MutableLiveData<UserState> = mutableUserState

    fun fetchUserProfile() {
        viewModelScope.launch {
            userProfileUseCase().collect(UserProfileCollector(this@SplashViewModel))
        }
    }
}
