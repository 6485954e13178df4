/*
 * Loads room lists and room reservations through use cases that return flows of Result2, and maps
 * each emitted result to a UI state set on a SingleLiveEvent. Each public call launches its own
 * coroutine in viewModelScope, so collection stops when the ViewModel is cleared, and overlapping
 * calls both write to the same event in the order their results arrive. A private profile loader
 * copies a successful user into the shared preferences store.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetAllRoomByFilterUseCase
import io.solrerio.domain.usecase.GetRoomReservationsUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.launch
import app.param.RoomParam
import app.param.RoomReservationParam
import app.resources.Result2

class EventCalendarViewModel(
    val sessions: SharedPreferencesStore,
    private val userProfileUseCase: GetUserProfileUseCase,
    private val allRoomByFilterUseCase: GetAllRoomByFilterUseCase,
    private val roomReservationsUseCase: GetRoomReservationsUseCase,
) : ViewModel() {

    private val createdDate = LocalDateTime.now(ZoneOffset.UTC)

    /**
     * The value is nullable because a success without data is stored as null rather than as a
     * state.
     */
    val roomReservationStateMutable = SingleLiveEvent<RoomReservationState?>()
    val roomReservationState: SingleLiveEvent<RoomReservationState?>
        get() = roomReservationStateMutable


    val roomListStateMutable = SingleLiveEvent<RoomListState?>()
    val roomListState: SingleLiveEvent<RoomListState?>
        get() = roomListStateMutable


    /**
     * Every emission of the flow is collected, not only the last one, so a single request can make
     * observers see several states in a row.
     */
    fun getRoomByFilterAPI(roomParam: RoomParam) {
        viewModelScope.launch {
            allRoomByFilterUseCase.invoke(roomParam).collect { value ->
                when (value) {
                    is Result2.Success -> {
                        // A success whose data is null sets the state to null instead of
                        // OnSuccess, so observers must handle null as well.
                        roomListStateMutable.value = value.data?.let {
                            RoomListState.OnSuccess(it)
                        }
                    }
                    is Result2.Idle -> {
                        roomListStateMutable.value = RoomListState.OnEmpty
                    }
                    is Result2.Empty -> {
                        roomListStateMutable.value = RoomListState.OnLoading
                    }
                    is Result2.Failure -> {
                        // A failure with no error, or an error with no message, still produces
                        // OnError, carrying an empty string as its message.
                        roomListStateMutable.value = RoomListState.OnError(value.error?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * Handles reservations the same way getRoomByFilterAPI handles rooms; the when branches appear
     * in a different order here, but each tests a distinct Result2 subtype with is, so the order
     * does not change which state is set.
     */
    fun getRoomReservation(roomReservationParam: RoomReservationParam) {
        viewModelScope.launch {
            roomReservationsUseCase.invoke(roomReservationParam).collect { value ->
                when (value) {
                    is Result2.Success -> {
                        roomReservationStateMutable.value = value.data?.let {
                            RoomReservationState.OnSuccess(it)
                        }
                    }
                    is Result2.Idle -> {
                        roomReservationStateMutable.value = RoomReservationState.OnEmpty
                    }

                    is Result2.Failure -> {
                        roomReservationStateMutable.value = RoomReservationState.OnError(value.error?.message ?: "")
                    }
                    is Result2.Empty -> {
                        roomReservationStateMutable.value = RoomReservationState.OnLoading
                    }
                }
            }
        }
    }

    /**
     * Only a Success with non-null data changes the stored user; any other result, or a success
     * with null data, leaves the previous user in place.
     */
    private fun getUserProfile() {
        viewModelScope.launch {
            userProfileUseCase.invoke().collect { value ->
                if (value is Result2.Success) {
                    value.data?.let {
                        // Writes through the store's user property, so the new profile is visible
                        // to any other code holding the same SharedPreferencesStore.
                        sessions.user = it
                    }
                }
            }
        }
    }
}
