package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.BaseReservation
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetDeskReservationsUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetRoomReservationsUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.SortAndGroupReservationByDateUseCase
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.combineFlow
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import utils.formatDate
import java.util.Calendar

/**
 * Backs a home screen that lists desk and room reservations together: getDeskReservation and
 * getRoomReservation each fetch one kind into its own shared flow, getAllReservation combines the
 * two and passes them through the sort-and-group use case into allReservations, and all three
 * report progress through the loading and refreshing flags.
 */
class HomeViewModel(
    private val sessions: SharedPreferencesStore,
    private val getDeskReservationsUseCase: GetDeskReservationsUseCase,
    private val getRoomReservationsUseCase: GetRoomReservationsUseCase,
    private val sortAndGroupReservationByDateUseCase: SortAndGroupReservationByDateUseCase

) : ViewModel() {
    /**
     * Has no replay, so a list emitted while nothing collects it is dropped; getAllReservation's
     * collection should therefore be running before getDeskReservation emits.
     */
    private val deskReservations = MutableSharedFlow<List<DeskReservation>>()

    /**
     * Has no replay, like deskReservations, so getAllReservation should be collecting before
     * getRoomReservation emits.
     */
    private val roomReservations = MutableSharedFlow<List<RoomReservation>>()

    /**
     * Null until the first successful sort-and-group result arrives.
     */
    val allReservations = MutableStateFlow<List<BaseReservation>?>(null)
    /**
     * Points to the very same MutableStateFlow as allReservations, so collectors of either see
     * identical values.
     */
    val allReservationsData = allReservations

    /**
     * Null means no load has started yet; true is set only by getAllReservation.
     */
    val loading = MutableStateFlow<Boolean?>(null)
    val loadingData = loading

    /**
     * True while either fetch or the grouping step reports Resource.Loading.
     */
    private val refreshing = MutableStateFlow(false)
    val refreshingData = refreshing

    /**
     * Runs for as long as viewModelScope lives, because the outer collect keeps waiting for new
     * desk or room lists; calling it again starts a second, parallel collector.
     */
    fun getAllReservation() {
        viewModelScope.launch {
            // Stays true until a Success, Failure or Loading arrives from grouping, or a Loading
            // or Failure from either fetch.
            loading.emit(true)
            // Each time both desk and room lists are available, sort and group them together
            combineFlow(deskReservations, roomReservations)
                .collect { pair ->
                    sortAndGroupReservationByDateUseCase.sortAndGroup(pair)
                        .collect { resource ->
                            when (resource) {
                                is Resource.Success -> {
                                    loading.emit(false)
                                    refreshing.emit(false)
                                    // Null data on Success leaves the previous list in place.
                                    resource.data?.let { this@HomeViewModel.allReservations.emit(it) }
                                }
                                is Resource.Failure -> {
                                    loading.emit(false)

                                }
                                is Resource.Loading -> {
                                    // Turns the first-load indicator into the refresh indicator
                                    // while grouping runs.
                                    loading.emit(false)
                                    refreshing.emit(true)
                                }
                                is Resource.Empty -> {
                                    refreshing.emit(false)
                                }
                            }
                        }
                }
        }
    }

    fun getDeskReservation() {
        viewModelScope.launch {
            // Max book lead days
            val deskReservationSetting =
                sessions.user?.preferredBuilding?.buildingConfiguration?.deskReservationSetting
            // Number of days beyond today that the request window reaches, taken from the
            // preferred building's desk settings.
            val maxBookLeadDays = orZero(deskReservationSetting?.maxBookLeadDays)
            // Start date
            val startDate = Calendar.getInstance()
            startDate.set(Calendar.HOUR_OF_DAY, 0)
            startDate.set(Calendar.MINUTE, 0)
            startDate.set(Calendar.SECOND, 0)
            // End date
            val endDate = startDate.clone() as Calendar
            // For example, with maxBookLeadDays 7 the window runs from today 00:00:00 to the end
            // of the day seven days later, 23:59:59; with 0 it covers today only.
            endDate.add(Calendar.DATE, maxBookLeadDays)
            endDate.set(Calendar.HOUR_OF_DAY, 23)
            endDate.set(Calendar.MINUTE, 59)
            endDate.set(Calendar.SECOND, 59)
            // Prepare
            val fromDate = startDate.time.formatDate()
            val toDate = endDate.time.formatDate()
            val param = DeskReservationParam(
                from = fromDate,
                to = toDate
            )

            // A Success carrying data is the only case that updates the desk list; Empty or null
            // data leave the combined result unchanged.
            getDeskReservationsUseCase.getDeskReservations(param).collect { state ->
                when (state) {
                    is Resource.Loading -> {
                        // Loading from the fetch switches from the full loading state to the
                        // refreshing state.
                        refreshing.emit(true)
                        loading.emit(false)
                    }
                    is Resource.Success -> {
                        refreshing.emit(false)
                        state.data?.let {
                            deskReservations.emit(it)
                        }
                    }
                    is Resource.Failure -> {
                        refreshing.emit(false)
                        loading.emit(false)
                    }

                    is Resource.Empty -> {
                        refreshing.emit(false)
                    }
                }
            }
        }
    }

    fun getRoomReservation() {
        viewModelScope.launch {
            // Start
            val startDate = Calendar.getInstance()
            // Uses the calendar's actual minimum hour and minute, which gives midnight; seconds
            // keep their current value.
            startDate.set(Calendar.HOUR_OF_DAY, startDate.getActualMinimum(Calendar.HOUR_OF_DAY))
            startDate.set(Calendar.MINUTE, startDate.getActualMinimum(Calendar.MINUTE))
            // Formatted before the calendar is moved forward, so the reuse of startDate below does
            // not alter fromDate.
            val fromDate = startDate.time.formatDate()

            // End
            startDate.add(Calendar.DAY_OF_MONTH, 30)
            // Moves 30 days ahead and sets the last hour and minute; for example, a call made on
            // the 1st yields a window from the 1st at 00:00 through the 31st at 23:59.
            startDate.set(Calendar.HOUR_OF_DAY, startDate.getActualMaximum(Calendar.HOUR_OF_DAY))
            startDate.set(Calendar.MINUTE, startDate.getActualMaximum(Calendar.MINUTE))
            val toDate = startDate.time.formatDate()

            // The first three positional arguments are null; only the date window is set.
            val reservationParam = RoomReservationParam(
                null,
                null,
                null,
                from = fromDate,
                to = toDate
            )
            getRoomReservationsUseCase.invoke(reservationParam).collect { state ->
                when (state) {
                    is Resource.Loading -> {
                        refreshing.emit(true)
                        loading.emit(false)
                    }
                    is Resource.Success -> {
                        refreshing.emit(false)
                        state.data?.let {
                            // Only this branch feeds room lists into the combined flow; Empty or
                            // null data send nothing.
                            roomReservations.emit(it)
                        }
                    }
                    is Resource.Failure -> {
                        refreshing.emit(false)
                        loading.emit(false)
                    }
                    is Resource.Empty -> {
                        refreshing.emit(false)
                    }
                }
            }
        }
    }
}
