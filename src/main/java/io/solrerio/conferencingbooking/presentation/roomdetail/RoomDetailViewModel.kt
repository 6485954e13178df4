/*
 * Turns room-detail actions (create, end, extend, update and delete a reservation, and load
 * participants) into observable state for a screen. Each public method starts a coroutine in
 * viewModelScope, calls one use case that returns a flow of Result values, and collects that flow.
 * Every emission is written with setValue into a SingleLiveEvent that is exposed to observers
 * through a public reference to the same object. Collection runs on the main dispatcher that
 * viewModelScope uses, which is the thread setValue requires, and stops when the ViewModel is
 * cleared. Methods do not share state, so they can be called in any order and repeated calls start
 * independent collections.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.param.CreateRoomReservationParam
import app.param.UpdateRoomReservationParam
import io.solrerio.conferencingbooking.presentation.uimodel.state.ExtendRoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UpdateRoomReservationState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.Participant
import io.solrerio.domain.usecase.CreateRoomReservationUseCase
import io.solrerio.domain.usecase.DeleteRoomReservationsUseCase
import io.solrerio.domain.usecase.EndRoomReservationsUseCase
import io.solrerio.domain.usecase.ExtendRoomReservationsUseCase
import io.solrerio.domain.usecase.GetRoomParticipantsUseCase
import io.solrerio.domain.usecase.UpdateRoomReservationUseCase
import kotlinx.coroutines.launch
import app.resources.Result2 as Result

class RoomDetailViewModel(
    private val endReservationUseCase: EndRoomReservationsUseCase,
    private val extendReservationUseCase: ExtendRoomReservationsUseCase,
    private val updateReservationUseCase: UpdateRoomReservationUseCase,
    private val deleteReservationUseCase: DeleteRoomReservationsUseCase,
    private val createReservationUseCase: CreateRoomReservationUseCase,
    private val getParticipantsUseCase: GetRoomParticipantsUseCase
) : ViewModel() {

    /**
     * Each action has a private holder plus a public alias to the same instance, so observers
     * subscribe through the alias while only this class's methods post to it.
     */
    private val _endReservationState = SingleLiveEvent<UIState>()
    val endReservationStateView: SingleLiveEvent<UIState> = _endReservationState

    private val _deleteReservationState = SingleLiveEvent<UIState>()
    val deleteReservationStateView: SingleLiveEvent<UIState> = _deleteReservationState

    private val _updateReservationState = SingleLiveEvent<UpdateRoomReservationState>()
    val updateReservationStateView: SingleLiveEvent<UpdateRoomReservationState> = _updateReservationState

    private val _extendReservationState = SingleLiveEvent<ExtendRoomReservationState>()
    val extendReservationStateView: SingleLiveEvent<ExtendRoomReservationState> = _extendReservationState

    /**
     * Unlike the other actions, create results are published as the raw Result, leaving the
     * mapping of each case to the observer.
     */
    private val _createReservationState = SingleLiveEvent<Result<Unit>>()
    val createReservationStateView: SingleLiveEvent<Result<Unit>> = _createReservationState

    /**
     * Exposed only as LiveData, so the public type offers no setter even though the backing field
     * is a SingleLiveEvent.
     */
    private val _participantsState = SingleLiveEvent<List<Participant>>()
    val participantsState: LiveData<List<Participant>>
        get() = _participantsState

    lateinit var participants: List<Participant>

    /**
     * Every emission from the create flow, including intermediate ones, is forwarded unchanged in
     * arrival order.
     */
    fun createRoomReservation(param: CreateRoomReservationParam) {
        // The coroutine belongs to viewModelScope, so an unfinished create is cancelled when the
        // ViewModel is cleared and later emissions are dropped.
        viewModelScope.launch {
            createReservationUseCase(param).collect {
                _createReservationState.setValue(it)
            }
        }
    }

    /**
     * Each Result from the delete flow becomes one UIState, so a flow that emits several values
     * produces several posts in order.
     */
    fun deleteReservation(reservationId: Long) {
        viewModelScope.launch {
            deleteReservationUseCase(reservationId).collect {
                // The when covers Success, Idle, Empty and Failure with no else branch, so every
                // one of these results posts a state.
                when (it) {
                    is Result.Success -> _deleteReservationState.setValue(UIState.OnSuccess)

                    is Result.Idle -> _deleteReservationState.setValue(UIState.OnEmpty)

                    is Result.Empty -> _deleteReservationState.setValue(UIState.OnLoading)

                    is Result.Failure -> _deleteReservationState.setValue(
                        UIState.OnError(it.error?.message ?: "")
                    )
                }
            }
        }
    }

    /**
     * Follows the same per-emission mapping as deleteReservation but posts to the end-reservation
     * state.
     */
    fun endReservation(reservationId: Long) {
        viewModelScope.launch {
            endReservationUseCase(reservationId).collect {
                when (it) {
                    is Result.Success -> _endReservationState.setValue(UIState.OnSuccess)

                    is Result.Idle -> _endReservationState.setValue(UIState.OnEmpty)

                    is Result.Empty -> _endReservationState.setValue(UIState.OnLoading)

                    is Result.Failure -> _endReservationState.setValue(UIState.OnError(it.error?.message ?: ""))
                }
            }
        }
    }

    /**
     * On success the posted state carries the duration passed in, not a value from the result; for
     * example, extending with 30 reports OnSuccess(30) no matter what data the use case returns.
     */
    fun extendRoomReservation(reservationId: Long, duration: Long) {
        viewModelScope.launch {
            extendReservationUseCase(reservationId, duration).collect {
                when (it) {
                    is Result.Success -> _extendReservationState.setValue(
                        ExtendRoomReservationState.OnSuccess(duration)
                    )

                    is Result.Idle -> _extendReservationState.setValue(ExtendRoomReservationState.OnEmpty)

                    is Result.Empty -> _extendReservationState.setValue(ExtendRoomReservationState.OnLoading)

                    is Result.Failure -> _extendReservationState.setValue(
                        ExtendRoomReservationState.OnError(it.error?.message ?: "")
                    )
                }
            }
        }
    }

    /**
     * Only a Success whose data is non-null updates participantsState; loading, failure and null
     * data post nothing, so observers keep the last list they received.
     */
    fun getRoomParticipants() {
        viewModelScope.launch {
            getParticipantsUseCase().collect {
                when (it) {
                    is Result.Success -> {
                        it.data?.let { participants ->
                            _participantsState.setValue(participants)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The id and request are passed straight to the use case, and each emission maps to an
     * UpdateRoomReservationState the same way deleteReservation maps to UIState.
     */
    fun updateReservation(id: Long, request: UpdateRoomReservationParam) {
        viewModelScope.launch {
            updateReservationUseCase(id, request).collect {
                when (it) {
                    is Result.Success -> _updateReservationState.setValue(UpdateRoomReservationState.OnSuccess)

                    is Result.Idle -> _updateReservationState.setValue(UpdateRoomReservationState.OnEmpty)

                    is Result.Empty -> _updateReservationState.setValue(UpdateRoomReservationState.OnLoading)

                    is Result.Failure -> _updateReservationState.setValue(
                        UpdateRoomReservationState.OnError(it.error?.message ?: "")
                    )
                }
            }
        }
    }
}
