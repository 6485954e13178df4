/*
 * Keeps the stored session user in step with the profile use case: fetchUserProfile collects the
 * use case's flow in the view model's scope and writes each successful, non-null profile into the
 * shared preferences store.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetDeskReservationProfileUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import kotlinx.coroutines.launch
import app.resources.Result2 as Result

class DeskReservationGroupListViewModel(private val sessions: SharedPreferencesStore,private val userProfileUseCase: GetUserProfileUseCase, deskReservationProfileUseCase: GetDeskReservationProfileUseCase) : ViewModel() {


        val deskReservationProfileLiveData = SingleLiveEvent<Boolean>()



    fun fetchUserProfile() {
        viewModelScope.launch {
            // Collection lasts until the flow completes or viewModelScope is cancelled when the
            // view model is cleared; every Success emission overwrites sessions.user.
            userProfileUseCase().collect { value ->
                when (value) {
                    is Result.Success -> {
                        // A Success with null data, like Failure or Empty, leaves the stored user
                        // unchanged.
                        value.data?.let { user ->
                            sessions.user = user
                        }
                    }
                    is Result.Failure -> {
                    }
                    is Result.Empty -> {
                    }
                }
            }
        }
    }

}
