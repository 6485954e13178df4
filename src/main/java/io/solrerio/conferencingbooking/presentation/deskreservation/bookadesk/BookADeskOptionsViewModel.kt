/*
 * Loads two things for the desk-booking options screen from use-case flows and republishes them as
 * one-shot events. The first is the stored user's desk reservation profile, mapped to a
 * DeskListState. The second is a Floor. Both fetches run in viewModelScope, so collection stops
 * when the ViewModel is cleared. fetchFloorById reads cachedFloorId, which callers can set
 * beforehand, and each floor it loads successfully is kept in selectedFloor as well as emitted.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetDeskReservationProfileUseCase
import io.solrerio.domain.usecase.GetFloorByIdUseCase
import kotlinx.coroutines.launch
import app.resources.Result2
import app.state.DeskListState

class BookADeskOptionsViewModel(
    val sessions: SharedPreferencesStore,
    private val getDeskReservationProfileUseCase: GetDeskReservationProfileUseCase,
    private val getFloorByIdUseCase: GetFloorByIdUseCase
): ViewModel() {

    private val mutableDeskState = SingleLiveEvent<DeskListState>()
    val deskState: SingleLiveEvent<DeskListState> get() = mutableDeskState

    private val mutableFloor = SingleLiveEvent<Floor?>()
    val floor: SingleLiveEvent<Floor?> get() = mutableFloor

    var cachedFloorId: Long? = null
    var selectedFloor: Floor? = null

    fun fetchDeskReservationProfile() {
        viewModelScope.launch {
            // When sessions.user is null the coroutine finishes without collecting, so deskState
            // emits nothing at all.
            sessions.user?.let { me ->
                getDeskReservationProfileUseCase(me.id).collect { result ->
                    when (result) {
                        is Result2.Idle -> {
                            mutableDeskState.value = DeskListState.Empty
                        }
                        is Result2.Empty -> {
                            mutableDeskState.value = DeskListState.Loading
                        }
                        is Result2.Success -> {
                            // A Success that carries null data emits nothing, so observers keep
                            // whatever state they last received.
                            result.data?.let {
                                mutableDeskState.value = DeskListState.Loaded(data = it)
                            }
                        }
                        is Result2.Failure -> {
                            // A failure with no error or no message still emits an Error, with an
                            // empty string as its text.
                            mutableDeskState.value = DeskListState.Error(
                                result.error?.message ?: ""
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun fetchFloorById() {
        viewModelScope.launch {
            // The floor id falls back from cachedFloorId to the preferred floor's id, then to
            // AppUtils.orZero of null when neither is known.
            getFloorByIdUseCase(cachedFloorId ?: AppUtils.orZero(sessions.user?.preferredFloor?.id)).collect { result ->
                when (result) {
                    is Result2.Success -> {
                        result.data?.let {
                            // Only non-null Success data updates selectedFloor, so it keeps the
                            // last loaded floor across later failures.
                            selectedFloor = it
                            mutableFloor.value = it
                        }
                    }
                    else -> {
                        // Every result other than Success emits null, but selectedFloor is left as
                        // it was.
                        mutableFloor.value = null
                    }
                }
            }
        }
    }
}
