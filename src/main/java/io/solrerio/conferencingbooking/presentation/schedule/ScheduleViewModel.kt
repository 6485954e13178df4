/*
 * Backs the schedule screen. It loads today's room and desk reservations, the week's reservation
 * count and the rating prompt, and it ends, deletes or extends single reservations. Each public
 * action launches a coroutine in viewModelScope that collects a use-case flow. Each Result is
 * turned into a screen state and pushed through a private MutableLiveData or SingleLiveEvent,
 * which is exposed through a getter. The day range and current time are fixed in init, so
 * loadScheduleData always queries the day the ViewModel was created. Desk loading depends on the
 * user stored in preferences, and loadScheduleData refreshes that user at the same time.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.ExtendRoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.RatingFeedback
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.DeleteRoomReservationsUseCase
import io.solrerio.domain.usecase.DeskBookableDateUseCase
import io.solrerio.domain.usecase.EndORDeleteDeskReservation
import io.solrerio.domain.usecase.EndRoomReservationsUseCase
import io.solrerio.domain.usecase.ExtendDeskReservationsUseCase
import io.solrerio.domain.usecase.ExtendRoomReservationsUseCase
import io.solrerio.domain.usecase.GetDeskReservationsUseCase
import io.solrerio.domain.usecase.GetIsRemindRatingUseCase
import io.solrerio.domain.usecase.GetMyRoomReservationsUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import io.solrerio.domain.usecase.GetWeeklyReservationCountUseCase
import io.solrerio.domain.usecase.RemindRatingLaterUseCase
import io.solrerio.domain.usecase.SubmitRatingFeedbackUseCase
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import app.param.DeskReservationParam
import app.param.ExtendDeskParam
import app.param.ReservationCountParam
import app.param.RoomReservationParam
import app.resources.Result2 as Result

/**
 * Every dependency is a public constructor property. preferences is state shared with the rest of
 * the app: this class reads user, timeZone, ratingFeedback and preferredBuilding from it, and
 * writes user.
 */
class ScheduleViewModel(
    val preferences: SharedPreferencesStore,
    val dateTimeHelper: DateTimeHelper,
    val getUserProfileUseCase: GetUserProfileUseCase,
    val getMyRoomReservationsUseCase: GetMyRoomReservationsUseCase,
    val endRoomReservationUseCase: EndRoomReservationsUseCase,
    val deleteRoomReservationUseCase: DeleteRoomReservationsUseCase,
    val extendRoomReservationUseCase: ExtendRoomReservationsUseCase,
    val getDeskReservationsUseCase: GetDeskReservationsUseCase,
    val deskBookableDateUseCase: DeskBookableDateUseCase,
    val endOrDeleteDeskReservationUseCase: EndORDeleteDeskReservation,
    val extendDeskReservationsUseCase: ExtendDeskReservationsUseCase,
    val getWeeklyReservationCountUseCase: GetWeeklyReservationCountUseCase,
    val getIsRemindRatingUseCase: GetIsRemindRatingUseCase,
    val remindRatingLaterUseCase: RemindRatingLaterUseCase,
    val submitRatingFeedbackUseCase: SubmitRatingFeedbackUseCase,
    ) : ViewModel() {

    /**
     * Null until the first successful room load, and cleared again on Result.Idle. Reservations
     * are keyed by building name, with the fixed fallback key "Unknown Floor" when space, floor,
     * building or name is missing.
     */
    var reservationsByBuilding: Map<String, List<RoomReservation>>? = null
    /**
     * Only ever set to zero in this class: on a successful room load and on Result.Idle.
     */
    var roomReservationCount: Int = 0


    /**
     * Nullable on purpose: a Success carrying null data publishes null instead of a state object.
     * Observers must therefore handle null as well as the four states.
     */
    private val _roomReservationState = MutableLiveData<RoomReservationState?>()
    val roomReservationStateLiveData: LiveData<RoomReservationState?>
        get() = _roomReservationState

    /**
     * Keeps whatever value it had when desk reservations are not requested, because the desk
     * coroutine is only launched for users with desk reservations enabled.
     */
    private val _deskReservationState = MutableLiveData<DeskReservationState?>()
    val deskReservationStateLiveData: LiveData<DeskReservationState?>
        get() = _deskReservationState

    /**
     * Receives the outcome of both ending an ongoing room reservation and deleting an upcoming
     * one. Observers cannot tell from the state which of the two ran.
     */
    private val _endRoomReservationState = SingleLiveEvent<UIState>()
    val endRoomReservationStateLiveData: SingleLiveEvent<UIState>
        get() = _endRoomReservationState

    private val _roomReservationEvent = SingleLiveEvent<UIState>()

    /**
     * Unlike the other action events, success carries the requested duration. The screen can then
     * show how much time was added without fetching again.
     */
    private val _extendRoomReservationState = SingleLiveEvent<ExtendRoomReservationState>()
    val extendRoomReservationStateLiveData: SingleLiveEvent<ExtendRoomReservationState>
        get() = _extendRoomReservationState

    private val _cancelOrDeleteDeskReservationState = SingleLiveEvent<UIState>()
    val cancelOrDeleteDeskReservationStateLiveData: SingleLiveEvent<UIState>
        get() = _cancelOrDeleteDeskReservationState

    private val _extendDeskReservationState = SingleLiveEvent<UIState>()
    val extendDeskReservationStateLiveData: SingleLiveEvent<UIState>
        get() = _extendDeskReservationState

    /**
     * Holds the use case's Result exactly as emitted, with its List<Int> payload, so the view
     * decides how to show loading and failure.
     */
    private val _reservationCountState = SingleLiveEvent<Result<List<Int>>>()
    val reservationCountStateLiveData: SingleLiveEvent<Result<List<Int>>>
        get() = _reservationCountState

    /**
     * Set once in init and not reassigned by any method here. loadScheduleData derives the week
     * bounds from it.
     */
    var currentDateTime: LocalDateTime
    var selectedDateTime: LocalDateTime? = null

    /**
     * Only Success results are ever posted here; loading and failure results from the remind check
     * are dropped.
     */
    private val _remindRatingState: SingleLiveEvent<Result<RatingFeedback>> =
        SingleLiveEvent<Result<RatingFeedback>>()
    val remindRatingStateLiveData: SingleLiveEvent<Result<RatingFeedback>>
        get() = _remindRatingState

    private val _remindRatingLaterState = SingleLiveEvent<UIState>()
    val remindRatingLaterStateLiveData: SingleLiveEvent<UIState>
        get() = _remindRatingLaterState

    private val _submitRatingFeedbackState = SingleLiveEvent<UIState>()
    val submitRatingFeedbackStateLiveData: SingleLiveEvent<UIState>
        get() = _submitRatingFeedbackState

    /**
     * Both are set once in init and are not recalculated by any method in this class. They bound
     * both the room query and the desk query.
     */
    var startDateUtc: String
    var endDateUtc: String

    init {
        // Today's range from 00:00:00 to 23:59:59, converted to UTC
        startDateUtc = dateTimeHelper.convertLocalDateTimeToUtc(
            dateTimeHelper.getCurrentLocalDateTime(),
            hour = 0,
            minute = 0,
            second = 0,
        )

        endDateUtc = dateTimeHelper.convertLocalDateTimeToUtc(
            dateTimeHelper.getCurrentLocalDateTime(),
            hour = 23,
            minute = 59,
            second = 59,
        )

        currentDateTime = dateTimeHelper.getCurrentLocalDateTime()
    }

    /**
     * Starts up to five independent coroutines that run concurrently, so their LiveData updates
     * arrive in no fixed order. Each call launches new collectors without cancelling those from
     * earlier calls. All of them are cancelled when viewModelScope is cleared.
     */
    fun loadScheduleData() {

        viewModelScope.launch {
            // Only a Success with non-null data overwrites the stored user. Loading and failure
            // results leave the previous user in place.
            getUserProfileUseCase.invoke().collect { result ->
                if (result is Result.Success) {
                    result.data?.let {
                        preferences.user = it
                    }
                }
            }
        }

        val roomReservationParam =
            RoomReservationParam(
                from = startDateUtc,
                to = endDateUtc,
            )
        viewModelScope.launch {
            getMyRoomReservationsUseCase.invoke(roomReservationParam).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val safeData = result.data
                        // When the data is null, the state becomes null but reservationsByBuilding
                        // keeps its previous grouping.
                        if (safeData != null) {
                            roomReservationCount = 0
                            // Example: r1 and r2 in building A and r3 with no space give {"A":
                            // [r1, r2], "Unknown Floor": [r3]}. The state itself still carries the
                            // flat list.
                            val groupedReservations = safeData.groupBy { reservation ->
                                reservation.space?.floor?.building?.name ?: "Unknown Floor"
                            }
                            reservationsByBuilding = groupedReservations
                            _roomReservationState.value = RoomReservationState.OnSuccess(
                                safeData
                            )
                        } else _roomReservationState.value = null
                    }

                    is Result.Idle -> {
                        // Result.Idle is surfaced as OnEmpty and clears the grouping, while
                        // Result.Empty below is surfaced as OnLoading. Every handler in this class
                        // uses the same mapping.
                        reservationsByBuilding = null
                        roomReservationCount = 0
                        _roomReservationState.value = RoomReservationState.OnEmpty
                    }

                    is Result.Empty -> {
                        _roomReservationState.value = RoomReservationState.OnLoading
                    }

                    is Result.Failure -> {
                        _roomReservationState.value =
                            RoomReservationState.OnError(result.error?.message ?: "")
                    }
                }
            }
        }

        // Unlike the room query, the desk request also sends preferences.timeZone, read at the
        // moment of this call.
        val deskReservationParam = DeskReservationParam(
            from = startDateUtc,
            to = endDateUtc,
            timezone = preferences.timeZone,
        )

        // This reads the stored user as it is at call time. The profile refresh launched above
        // updates preferences.user from a coroutine, so its result may not yet be visible here. If no
        // user is stored, desk reservations are not requested and the desk state is left as it
        // was.
        if (preferences.user?.isDeskReservationConfigEnabled().orFalse()) {
            viewModelScope.launch {
                getDeskReservationsUseCase.invoke(deskReservationParam).collect { result ->
                    when (result) {
                        is Result.Success -> {
                            val safeData = result.data
                            if (safeData != null) {
                                _deskReservationState.value = DeskReservationState.OnSuccess(
                                    safeData
                                )
                            } else _deskReservationState.value = null
                        }

                        is Result.Idle -> {
                            _deskReservationState.value = DeskReservationState.OnEmpty
                        }

                        is Result.Empty -> {
                            _deskReservationState.value = DeskReservationState.OnLoading
                        }

                        is Result.Failure -> {
                            _deskReservationState.value =
                                DeskReservationState.OnError(result.error?.message ?: "")
                        }
                    }
                }
            }
        }

        // The week comes from currentDateTime, fixed in init. Its bounds are formatted dates with
        // the timezone sent separately, not UTC-converted timestamps like the day range.
        val startOfWeek = dateTimeHelper.getStartOfWeek(currentDateTime)
        val endOfWeek = dateTimeHelper.getEndOfWeek(currentDateTime)
        val startDate =
            dateTimeHelper.convertFormat(startOfWeek, SolrerioDateFormat.YyyyHmmHdd)
        val endDate =
            dateTimeHelper.convertFormat(endOfWeek, SolrerioDateFormat.YyyyHmmHdd)

        val requestReservationCountParam = ReservationCountParam(
            from = startDate,
            to = endDate,
            timezone = preferences.timeZone
        )
        viewModelScope.launch {
            getWeeklyReservationCountUseCase.invoke(requestReservationCountParam).collect {
                // Every emission, whatever its Result type, replaces the previous count state.
                _reservationCountState.value = it
            }
        }

        val ratingFeedback = preferences.ratingFeedback
        // The remind check runs only when a feedback record is stored and not yet submitted. With
        // no record stored, nothing is requested and no rating state is posted.
        if (ratingFeedback != null && !ratingFeedback.isRatingSubmitted) {
            viewModelScope.launch {
                getIsRemindRatingUseCase.invoke().collect {
                    if (it is Result.Success) {
                        _remindRatingState.value = it
                    }
                }
            }
        }
    }

    /**
     * Synchronous, unlike the other methods. The use case decides whether desk booking is allowed
     * on the given date, and that answer is paired with the booking offset hours of the preferred
     * building's desk reservation window. Example: a date the use case accepts, with 24
     * configured, returns (true, 24). When any link from preferredBuilding to bookingOffsetHours
     * is null, AppUtils.orZero receives null.
     */
    fun getDayBookingInfo(date: LocalDateTime?): Pair<Boolean, Int> {
        val isBookable = deskBookableDateUseCase.invoke(date)
        val bookingOffsetHours = AppUtils.orZero(
            preferences.preferredBuilding?.buildingConfiguration?.deskReservationSetting?.reservationWindow?.bookingOffsetHours
        )
        return Pair(isBookable, bookingOffsetHours)
    }

    /**
     * isOnGoing is handed straight to the use case, which chooses between ending and deleting.
     * Either way, the outcome is published to the one cancel-or-delete event.
     */
    fun cancelOrDeleteDeskReservation(isOnGoing: Boolean, id: Long) {
        viewModelScope.launch {
            endOrDeleteDeskReservationUseCase.invoke(
                isOnGoing,
                id,
            ).collect { result ->
                when (result) {
                    is Result.Success -> {
                        _cancelOrDeleteDeskReservationState.value = UIState.OnSuccess
                    }

                    is Result.Idle -> {
                        _cancelOrDeleteDeskReservationState.value = UIState.OnEmpty
                    }

                    is Result.Empty -> {
                        _cancelOrDeleteDeskReservationState.value = UIState.OnLoading
                    }

                    is Result.Failure -> {
                        _cancelOrDeleteDeskReservationState.value =
                            UIState.OnError(result.error?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * The same room endpoint choice as the desk version, but made here: ongoing reservations are
     * ended and others are deleted.
     */
    fun endRoomReservation(onGoing: Boolean, id: Long) {
        viewModelScope.launch {
            // The if is an expression that yields one of two flows, so both paths share the single
            // collect block below.
            if (onGoing) {
                endRoomReservationUseCase.invoke(
                    id,
                )
            } else {
                deleteRoomReservationUseCase.invoke(
                    id,
                )
            }.collect { result ->
                when (result) {
                    is Result.Success -> {
                        _endRoomReservationState.value = UIState.OnSuccess
                    }

                    is Result.Idle -> {
                        _endRoomReservationState.value = UIState.OnEmpty
                    }

                    is Result.Empty -> {
                        _endRoomReservationState.value = UIState.OnLoading
                    }

                    is Result.Failure -> {
                        _endRoomReservationState.value = UIState.OnError(result.error?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * duration is forwarded untouched inside ExtendDeskParam. Success carries no payload, unlike
     * extendRoomReservation.
     */
    fun extendDeskReservation(id: Long, duration: Long) {
        viewModelScope.launch {
            extendDeskReservationsUseCase.invoke(
                ExtendDeskParam(
                    deskReservationId = id,
                    duration = duration,
                )
            ).collect { result ->
                when (result) {
                    is Result.Success -> {
                        _extendDeskReservationState.value = UIState.OnSuccess
                    }

                    is Result.Idle -> {
                        _extendDeskReservationState.value = UIState.OnEmpty
                    }

                    is Result.Empty -> {
                        _extendDeskReservationState.value = UIState.OnLoading
                    }

                    is Result.Failure -> {
                        _extendDeskReservationState.value =
                            UIState.OnError(result.error?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * The requested duration is captured by the collect lambda and echoed back in OnSuccess. It is
     * not a value returned by the use case.
     */
    fun extendRoomReservation(reservationId: Long, duration: Long) {
        viewModelScope.launch {
            extendRoomReservationUseCase.invoke(reservationId, duration).collect { result ->
                when (result) {
                    is Result.Success -> {
                        _extendRoomReservationState.value =
                            ExtendRoomReservationState.OnSuccess(duration)
                    }

                    is Result.Idle -> {
                        _extendRoomReservationState.value = ExtendRoomReservationState.OnEmpty
                    }

                    is Result.Empty -> {
                        _extendRoomReservationState.value = ExtendRoomReservationState.OnLoading
                    }

                    is Result.Failure -> {
                        _extendRoomReservationState.value =
                            ExtendRoomReservationState.OnError(result.error?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * Passes nothing to the use case, and each Result is mapped the same way as in the reservation
     * actions.
     */
    fun remindRatingLater() {
        viewModelScope.launch {
            remindRatingLaterUseCase.invoke().collect {
                when (it) {
                    is Result.Success -> {
                        _remindRatingLaterState.value = UIState.OnSuccess
                    }

                    is Result.Idle -> {
                        _remindRatingLaterState.value = UIState.OnEmpty
                    }

                    is Result.Empty -> {
                        _remindRatingLaterState.value = UIState.OnLoading
                    }

                    is Result.Failure -> {
                        _remindRatingLaterState.value = UIState.OnError(it.error?.message ?: "")
                    }
                }
            }
        }
    }

    /**
     * Passes nothing to the use case, so whatever it submits comes from its own sources. Outcomes
     * go to submitRatingFeedbackStateLiveData with the usual mapping.
     */
    fun submitRatingFeedback() {
        viewModelScope.launch {
            submitRatingFeedbackUseCase.invoke().collect {
                when (it) {
                    is Result.Success -> {
                        _submitRatingFeedbackState.value = UIState.OnSuccess
                    }

                    is Result.Idle -> {
                        _submitRatingFeedbackState.value = UIState.OnEmpty
                    }

                    is Result.Empty -> {
                        _submitRatingFeedbackState.value = UIState.OnLoading
                    }

                    is Result.Failure -> {
                        _submitRatingFeedbackState.value = UIState.OnError(it.error?.message ?: "")
                    }
                }
            }
        }
    }
}
