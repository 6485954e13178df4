/*
 * Holds the edit screen's profile state in LiveData. fetchDeskReservationProfile collects the use
 * case's results for the session user and maps each Result2 variant onto a DeskListState, which
 * getProfiles reads back for the fragment's Save check.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.domain.model.DeskReservationProfile
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetDeskReservationProfileUseCase
import kotlinx.coroutines.launch
import app.resources.Result2
import app.state.DeskListState as DeskListState2

class EditDeskReservationProfileViewModel(
    val sessions: SharedPreferencesStore,
    val getProfileUseCase:GetDeskReservationProfileUseCase
) : ViewModel() {

    val profileState = MutableLiveData<DeskListState2>()

    fun getProfiles():List<DeskReservationProfile>? {
        val value = profileState.value

        return when(value){
            DeskListState2.Empty -> emptyList()
            is DeskListState2.Loaded ->  value.data
            else ->null
        }
    }

    /**
     * This is the same instance as profileState, not a copy, so writes through either name reach
     * the same observers.
     */
    val profileStateView: MutableLiveData<DeskListState2> = profileState
    val saveMessage = MutableLiveData<String>()
    val saveResult = MutableLiveData<Unit>()

    // Loads the current user's profiles and maps each result into the profile state
    fun fetchDeskReservationProfile() {
        viewModelScope.launch {
            // With no session user nothing is collected and the state stays unset, so getProfiles
            // keeps returning null.
            val user = sessions.user

            if(user != null) {
                getProfileUseCase(user.id).collect { state ->
                    when (state) {
                        is Result2.Success -> state.data?.let {
                            profileState.value = DeskListState2.Loaded(it)
                        }

                        is Result2.Empty -> {
                            // Result2.Empty maps to Loading rather than Empty, so getProfiles
                            // returns null and Save stays blocked.
                            profileState.value = DeskListState2.Loading
                        }

                        is Result2.Failure -> {
                            profileState.value = DeskListState2.Error(state.error?.message ?: "")
                        }

                        is Result2.Idle -> {
                            profileState.value = DeskListState2.Empty
                        }
                    }
                }
            }
        }
    }
}
