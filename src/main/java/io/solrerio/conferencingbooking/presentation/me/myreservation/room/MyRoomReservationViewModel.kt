/*
 * Turns room reservation use cases into observable screen states. Each public method launches a
 * coroutine in viewModelScope, collects the stream its use case returns, and writes one state per
 * Result into its own private event holder, which views read through a matching public getter.
 * Every method pairs Result.Success, Idle, Empty and Failure with the states OnSuccess, OnEmpty,
 * OnLoading and OnError, in that order. No call order is required, but each call starts a new
 * collection, so repeated calls can write the same holder at the same time.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.solrerio.conferencingbooking.presentation.uimodel.state.ExtendRoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomApprovalState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.ActionApprovalReservationUseCase
import io.solrerio.domain.usecase.DeleteRoomReservationsUseCase
import io.solrerio.domain.usecase.EndRoomReservationsUseCase
import io.solrerio.domain.usecase.ExtendRoomReservationsUseCase
import io.solrerio.domain.usecase.GetMyRoomReservationsUseCase
import io.solrerio.domain.usecase.GetPastRoomReservationsUseCase
import io.solrerio.domain.usecase.GetRoomApprovalListUseCase
import io.solrerio.domain.usecase.GetRoomReservationsWithPaginationUseCase
import kotlinx.coroutines.launch
import app.param.RoomReservationParam
import app.resources.Result2 as Result

/**
 * The pagination use case is a plain constructor parameter rather than a property, while sessions
 * is public so other code can read it directly.
 */
class MyRoomReservationViewModel(
    val sessions: SharedPreferencesStore,
    private val getMyRoomReservationsUseCase: GetMyRoomReservationsUseCase,
    private val pastRoomReservationsUseCase: GetPastRoomReservationsUseCase,
    getRoomReservationsWithPaginationUseCase: GetRoomReservationsWithPaginationUseCase,
    private val deleteRoomReservationsUseCase: DeleteRoomReservationsUseCase,
    private val extendRoomReservationsUseCase: ExtendRoomReservationsUseCase,
    private val endRoomReservationsUseCase: EndRoomReservationsUseCase,
    private val getRoomApprovalListUseCase: GetRoomApprovalListUseCase,
    private val actionApprovalReservationUseCase: ActionApprovalReservationUseCase
) : ViewModel() {


    /**
     * Written only by extendRoomReservation; its success state carries the requested duration.
     */
    private val extendRoomReservationStateData = SingleLiveEvent<ExtendRoomReservationState>()
    val extendRoomReservationStateLiveData: SingleLiveEvent<ExtendRoomReservationState> get() = extendRoomReservationStateData

    /**
     * Holds the current-reservation list state and is written only by
     * getRoomReservationsWithPagination.
     */
    private val roomReservationStateData = SingleLiveEvent<RoomReservationState>()
    val roomReservationStateLiveData: SingleLiveEvent<RoomReservationState> get() = roomReservationStateData

    /**
     * Kept apart from the current list so the two queries never overwrite each other's state.
     */
    private val pastRoomReservationStateData = SingleLiveEvent<RoomReservationState>()
    val pastRoomReservationStateLiveData: SingleLiveEvent<RoomReservationState>
        get() = pastRoomReservationStateData

    /**
     * Shared by both the end and delete paths, so an observer cannot tell from the state alone
     * which one ran.
     */
    private val endRoomReservationStateData = SingleLiveEvent<UIState>()
    val endRoomReservationStateLiveData: SingleLiveEvent<UIState> get() = endRoomReservationStateData

    private val roomApprovalStateData = SingleLiveEvent<RoomApprovalState>()
    val roomApprovalStateLiveData: SingleLiveEvent<RoomApprovalState> get() = roomApprovalStateData

    /**
     * Written only by cancelReservation, whatever approval action is passed.
     */
    private val cancelReservationStateData = SingleLiveEvent<UIState>()
    val cancelReservationStateLiveData: SingleLiveEvent<UIState> get() = cancelReservationStateData

    /**
     * Loads the caller's reservations through getMyRoomReservationsUseCase with the range strings
     * passed on unchanged and a fixed size of 50. For example, two calls with the same range start
     * two collections that both post to roomReservationStateData.
     */
    fun getRoomReservationsWithPagination(
        startTimeUtc: String,
        endTimeUtc: String
    ) {
        viewModelScope.launch {
            getMyRoomReservationsUseCase.invoke(
                RoomReservationParam(
                    from = startTimeUtc,
                    to = endTimeUtc,
                    size = 50
                )
            ).collect {
                when (it) {

                    is Result.Success -> {
                        // If a success carries null data, the let yields null and observers
                        // receive null instead of a state.
                        roomReservationStateData.value = it.data?.let { data -> RoomReservationState.OnSuccess(data) }
                    }

                    is Result.Idle -> {
                        // Idle maps to OnEmpty here, and the next branch maps Empty to OnLoading;
                        // views key off these states, so changing the pairing changes what the
                        // screen shows.
                        roomReservationStateData.value = RoomReservationState.OnEmpty
                    }

                    is Result.Empty -> {
                        roomReservationStateData.value = RoomReservationState.OnLoading
                    }

                    is Result.Failure -> {
                        // A failure with no error, or an error without a message, becomes OnError
                        // with an empty string.
                        roomReservationStateData.value = RoomReservationState.OnError(it.error?.message.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the current list, but through the past-reservation use case and into its own
     * holder, again with size 50.
     */
    fun getPastRoomReservations(
        startTimeUtc: String,
        endTimeUtc: String
    ) {
        viewModelScope.launch {
            pastRoomReservationsUseCase.invoke(RoomReservationParam(from = startTimeUtc, to = endTimeUtc, size = 50)).collect {
                when (it) {

                    is Result.Success -> {
                        // Null success data posts null, just as on the current list.
                        pastRoomReservationStateData.value = it.data?.let { data -> RoomReservationState.OnSuccess(data) }
                    }

                    is Result.Idle -> {
                        pastRoomReservationStateData.value = RoomReservationState.OnEmpty
                    }

                    is Result.Empty -> {
                        pastRoomReservationStateData.value = RoomReservationState.OnLoading
                    }

                    is Result.Failure -> {
                        pastRoomReservationStateData.value = RoomReservationState.OnError(it.error?.message.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * The status, null by default, is handed to the use case as it is; the filtering it causes
     * happens inside that use case.
     */
    fun getRoomApprovalList(status: String? = null) {
        viewModelScope.launch {
            getRoomApprovalListUseCase.invoke(status).collect {
                when (it) {

                    is Result.Success -> {
                        // Null success data posts null rather than an approval state.
                        roomApprovalStateData.value = it.data?.let { data -> RoomApprovalState.OnSuccess(data) }
                    }

                    is Result.Idle -> {
                        roomApprovalStateData.value = RoomApprovalState.OnEmpty
                    }

                    is Result.Empty -> {
                        roomApprovalStateData.value = RoomApprovalState.OnLoading
                    }

                    is Result.Failure -> {
                        roomApprovalStateData.value = RoomApprovalState.OnError(it.error?.message.orEmpty())
                    }
                }
            }
        }
    }

    // Ongoing reservations are ended, all others are deleted.
    fun endRoomReservation(onGoing: Boolean, id: Long) {
        viewModelScope.launch {
            // Only the use case picked by onGoing is invoked, and the stream it returns is
            // collected below.
            val roomReservationsUseCase = if (onGoing) {
                endRoomReservationsUseCase.invoke(id)
            } else {
                deleteRoomReservationsUseCase.invoke(id)
            }

            roomReservationsUseCase.collect {

                when (it) {

                    is Result.Success -> {
                        // Success carries no payload, so the observer gets the same OnSuccess
                        // whether the reservation was ended or deleted.
                        endRoomReservationStateData.value = UIState.OnSuccess
                    }
                    is Result.Idle -> {
                        endRoomReservationStateData.value = UIState.OnEmpty
                    }
                    is Result.Empty -> {
                        endRoomReservationStateData.value = UIState.OnLoading
                    }
                    is Result.Failure -> {
                        // Failures from either use case land on the same holder with the message
                        // or an empty string.
                        endRoomReservationStateData.value =
                            UIState.OnError(it.error?.message.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * The reservation id and the duration go to the use case unchanged, and the duration is kept
     * for the success state.
     */
    fun extendRoomReservation(
        reservationId: Long,
        duration: Long
    ) {
        viewModelScope.launch {
            extendRoomReservationsUseCase.invoke(reservationId, duration).collect {
                when (it) {

                    is Result.Success -> {
                        // The duration comes from the argument, not from the result:
                        // extendRoomReservation(7, 30) posts OnSuccess(30) on success whatever the
                        // result holds.
                        extendRoomReservationStateData.value =
                            ExtendRoomReservationState.OnSuccess(duration)
                    }
                    is Result.Idle -> {
                        extendRoomReservationStateData.value = ExtendRoomReservationState.OnEmpty
                    }
                    is Result.Empty -> {
                        extendRoomReservationStateData.value = ExtendRoomReservationState.OnLoading
                    }
                    is Result.Failure -> {
                        // A missing error message gives OnError with an empty string, as in the
                        // other methods.
                        extendRoomReservationStateData.value =
                            ExtendRoomReservationState.OnError(it.error?.message.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * A null request id is sent as an empty one. The chosen action decides what happens to the
     * request.
     */
    fun cancelReservation(requestId: String?, action: ApprovalReservationActionType) {
        viewModelScope.launch {
            // The branches below are written in a different order, but they use the same
            // Result-to-state pairing as every other method.
            actionApprovalReservationUseCase.invoke(requestId.orEmpty(), action).collect {
                when (it) {
                    is Result.Failure -> cancelReservationStateData.value =
                        UIState.OnError(it.error?.message.orEmpty())

                    is Result.Empty -> cancelReservationStateData.value = UIState.OnLoading

                    is Result.Success -> cancelReservationStateData.value = UIState.OnSuccess

                    is Result.Idle -> cancelReservationStateData.value = UIState.OnEmpty
                }
            }
        }
    }
}
