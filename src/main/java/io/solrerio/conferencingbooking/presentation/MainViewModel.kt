/*
 * Loads the signed-in user's profile and then that user's preferred building, and registers the
 * device's FCM token, each by collecting a use-case flow in viewModelScope. Profile results are
 * saved to the shared SharedPreferencesStore and exposed through userState. A successful profile
 * load chains into getBuildingById, which reads the building id from the just-saved user.
 * updateToken reports through uiState and updates the store's token flag.
 */
package io.solrerio.conferencingbooking.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.param.UpdateFcmParam

import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetBuildingByIdUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import io.solrerio.domain.usecase.UpdateTokenUseCase

import kotlinx.coroutines.launch

import app.resources.Result2 as Result

class MainViewModel(
    val sessions: SharedPreferencesStore,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val getBuildingByIdUseCase: GetBuildingByIdUseCase,
    private val updateTokenUseCase: UpdateTokenUseCase,
) : ViewModel() {

    /**
     * Written only by updateToken, so it tracks token registration and not profile loading.
     */
    val uiState = MutableLiveData<UIState>()
    val userState = MutableLiveData<UserState>()
    /**
     * Read-only view of userState for observers; both names refer to the same object.
     */
    val userStateLiveData: LiveData<UserState> = userState

    fun getUserProfile() {
        viewModelScope.launch {
            getUserProfileUseCase().collect { result ->
                if (result is Result.Success) {
                    result.data?.let {
                        //Now let's store the user Profile details
                        sessions.user = it

                        // setValue must run on the main thread; viewModelScope launches on the
                        // main dispatcher and collect runs in that context.
                        userState.setValue(UserState.OnSuccess(it))
                    }

                    // Runs on every Success, even when data is null, using the id of whatever user
                    // the store now holds; it must come after the store write above so a new
                    // profile's id is used.
                    AppUtils.orZero(sessions.user?.preferredBuildingId).apply(::getBuildingById)

                } else if (result is Result.Idle) {
                    userState.setValue(UserState.OnEmpty)

                } else if (result is Result.Empty) {
                    userState.setValue(UserState.OnLoading)

                } else if (result is Result.Failure) {
                    userState.setValue(UserState.OnError(result.error?.message.orEmpty()))
                }
            }
        }
    }

    fun getBuildingById(id: Long) {
        viewModelScope.launch {
            getBuildingByIdUseCase(id).collect { result ->
                if (result is Result.Success) {
                    result.data?.let {

                        //Let's update the preferred Info
                        sessions.user?.copy()?.let { user -> user.preferredBuilding = it; sessions.user = user }
                        sessions.preferredBuilding = it
                    }
                }
            }
        }
    }

    fun updateToken() {
        viewModelScope.launch {
            updateTokenUseCase(UpdateFcmParam(token = sessions.fcmToken, deviceId = sessions.deviceIdentifier))
                .collect { result ->

                    if (result is Result.Success) {

                        uiState.value = UIState.OnSuccess

                        // Cleared only on Success, so a failed update leaves the flag set.
                        sessions.fcmTokenRequireUpdate = false

                    } else if (result is Result.Empty) {
                        uiState.value = UIState.OnLoading

                    } else if (result is Result.Idle) {
                        uiState.value = UIState.OnEmpty

                    } else if (result is Result.Failure) {
                        uiState.value = UIState.OnError(result.error?.message.orEmpty())

                    }
                }
        }
    }

}
