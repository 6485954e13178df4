/*
 * Backs the profile screen. Each public action launches its use case's flow in viewModelScope and
 * passes every emission to a matching collector. That collector writes into one of the internal
 * MutableLiveData fields, which are exposed read-only as LiveData. The collectors reach back into
 * this class, so sessions and the mutable fields are internal rather than private. Launched
 * collections are cancelled when the ViewModel is cleared.
 */
package io.solrerio.conferencingbooking.presentation.me

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.param.DeleteTokenParam
import app.param.UpdateProfilePictureParam
import app.param.UpdateUserProfileParam
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.DeleteTokenUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import io.solrerio.domain.usecase.LogoutUseCase
import io.solrerio.domain.usecase.UpdateProfilePictureUseCase
import io.solrerio.domain.usecase.UpdateUserProfileUseCase
import kotlinx.coroutines.launch

class MeViewModel(
    internal val sessions: SharedPreferencesStore,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase,
    private val updateProfilePictureUseCase: UpdateProfilePictureUseCase,
    private val deleteTokenUseCase: DeleteTokenUseCase,
    private val logoutUseCase: LogoutUseCase,
) : ViewModel() {

    /**
     * Both the fetch and update collectors write here, so an update's loading and error states
     * show up in userState.
     */
    internal val mutableUserState = MutableLiveData<UserState>()
    val userState: LiveData<UserState> = mutableUserState

    internal val mutableProfilePictureState = MutableLiveData<UIState>()
    val profilePictureState: LiveData<UIState> = mutableProfilePictureState

    internal val mutableDeleteTokenState = MutableLiveData<UIState>()
    val deleteTokenState: LiveData<UIState> = mutableDeleteTokenState

    internal val mutableLogoutState = MutableLiveData<UIState>()
    val logoutState: LiveData<UIState> = mutableLogoutState

    fun getUserProfile() {
        // Each call starts a new collection. Two overlapping calls run two fetches whose emissions
        // interleave on the same LiveData.
        viewModelScope.launch {
            getUserProfileUseCase()
                .collect(
                    GetUserProfileCollector(
                        this@MeViewModel,
                    )
                )
        }
    }

    fun updateUserProfile(userProfileParam: UpdateUserProfileParam) {
        viewModelScope.launch {
            // On success the update collector calls getUserProfile, so a second launch follows to
            // refresh userState.
            updateUserProfileUseCase(userProfileParam)
                .collect(
                    UpdateUserProfileCollector(
                        this@MeViewModel
                    )
                )
        }
    }

    fun updateProfilePicture(param: UpdateProfilePictureParam) {
        viewModelScope.launch {
            updateProfilePictureUseCase(param)
                .collect(
                    UpdateProfilePictureCollector(
                        this@MeViewModel
                    )
                )
        }
    }

    fun deleteToken() {
        // macAddress is taken from the device identifier stored in the session store, not read
        // from the device here.
        viewModelScope.launch {
            // The application code selects which service's token is removed for this device.
            deleteTokenUseCase(
                DeleteTokenParam(
                    applicationCode = "scheduling",
                    macAddress = sessions.deviceIdentifier,
                )
            ).collect(
                DeleteTokenCollector(
                    this@MeViewModel
                )
            )
        }
    }

    fun logout() {
        // Only a successful logout clears the session user, in LogoutCollector. A failed logout
        // keeps it.
        viewModelScope.launch {
            logoutUseCase()
                .collect(
                    LogoutCollector(
                        this@MeViewModel
                    )
                )
        }
    }

}
