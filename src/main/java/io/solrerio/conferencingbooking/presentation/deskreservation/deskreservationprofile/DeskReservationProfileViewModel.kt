/*
 * Loads the desk reservation profile for the user held in the shared preferences store and
 * publishes the result as a DeskListState. fetchDeskReservationProfile runs in viewModelScope, so
 * collection stops when the view model is cleared. Each Result2 that the use case emits is turned
 * into a state by FetchProfileCollector and written to mutableState.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.DateTimeHelper
import app.resources.Result2
import app.state.DeskListState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetDeskReservationProfileUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DeskReservationProfileViewModel(
    dateTimeHelper: DateTimeHelper,
    val sessions: SharedPreferencesStore,
    getUserProfileUseCase: GetUserProfileUseCase,
    private val getDeskReservationProfile: GetDeskReservationProfileUseCase,
) : ViewModel() {
    private val mutableState = SingleLiveEvent<DeskListState>()
    val state:SingleLiveEvent<DeskListState> = mutableState

    /**
     * With no stored user, or a user without an id, the coroutine ends at once and no state is
     * emitted.
     */
    fun fetchDeskReservationProfile() {
        viewModelScope.launch {
            sessions.user?.id?.let {
                getDeskReservationProfile(it).collect(FetchProfileCollector(this@DeskReservationProfileViewModel))
            }
        }
    }

    /**
     * Nested so that it can write the view model's private mutableState. T is not checked, so
     * Success data is cast unchecked to the list that Loaded takes.
     */
    private class FetchProfileCollector<T>(private val model: DeskReservationProfileViewModel) : FlowCollector<Result2<T>> {
        override suspend fun emit(value: Result2<T>) {
            if (value is Result2.Success) {
                // A Success whose data is null emits no state.
                value.data?.let {
                    this.model.mutableState.value = DeskListState.Loaded(it as List<Nothing>)
                }
            } else if (value is Result2.Empty<*>) {
              this.model.mutableState.value = DeskListState.Loading

            } else if (value is Result2.Idle) {
               this.model.mutableState.value = DeskListState.Empty

            } else if (value is Result2.Failure<*>) {
               // A Failure with no error, or an error without a message, gives an Error with an
               // empty string.
               this.model.mutableState.value = DeskListState.Error(value.error?.message ?: "")

            }

        }
    }
}
