/*
 * Carries one-shot navigation requests from screens to the host, plus a mutable scan-argument and
 * origin value shared between destinations. Screens set events on a SingleLiveEvent and the host
 * observes it; navigateToScan posts the scan event.
 */
package io.solrerio.conferencingbooking.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import io.solrerio.conferencingbooking.presentation.uimodel.args.ScanArgs
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.enumType.OriginEnum
import io.solrerio.domain.model.preferences.SharedPreferencesStore

import java.time.LocalDateTime

class NavigationViewModel(val sessions: SharedPreferencesStore) : ViewModel() {

    sealed interface NavigationEvent {
        data object ScheduleNavigation : NavigationEvent
        /**
         * The date defaults to null when a reservation is opened without a preselected time.
         */
        data class CreateRoomReservationNavigation(val date: LocalDateTime? = null) : NavigationEvent
        data object ScanNavigation : NavigationEvent
    }

    /**
     * Backing type is nullable. Screens post events through navigationEvents; the host observes
     * navigationEventsLiveData, read-only LiveData of non-null events.
     */
    private val _navigationEvents = SingleLiveEvent<NavigationEvent?>()
    val navigationEvents = _navigationEvents
    val navigationEventsLiveData = _navigationEvents as LiveData<NavigationEvent>

    /**
     * Stays null until a caller assigns it; origin starts as SCHEDULE.
     */
    var scanArgs: ScanArgs? = null
    var origin: OriginEnum = OriginEnum.SCHEDULE

    //Navigate to Scan
    fun navigateToScan() {
        // Assigning value directly requires the main thread.
        _navigationEvents.value = NavigationEvent.ScanNavigation
    }
}
