/*
 * Holds the mutable booking profile for the desk booking flow and derives display and request
 * strings from it through DateTimeHelper. Screens post flow steps through setDeskReservationEvent,
 * and the SingleLiveEvent behind deskReservationEvent carries each step to observers. The derived
 * values are getters, so each read recomputes from the current profile.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationState2
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.preferences.SharedPreferencesStore

class QuickbookDeskViewModel(
    val sessions: SharedPreferencesStore,
    val dateHelper: DateTimeHelper,
) : ViewModel() {

    /**
     * Callers may replace or mutate it, and every getter below reads it again on each access.
     */
    var profile: DeskReservationState2 = DeskReservationState2()

    /** Steps of the desk booking flow asked for by its screens. */
    sealed class QuickbookDeskEventUIState {
        object OpenTimeSelectionDialog : QuickbookDeskEventUIState()
    }

    private val _deskReservationEvent = SingleLiveEvent<QuickbookDeskEventUIState>()
    val deskReservationEvent: LiveData<QuickbookDeskEventUIState> get() = _deskReservationEvent

    fun setDeskReservationEvent(event: QuickbookDeskEventUIState) {
        _deskReservationEvent.value = event
    }

    val endDateTimeIso: String
        get() {
            // With a null end time the string is the date followed by a single trailing space,
            // which is what convertFormat then receives.
            val dateTime = "${profile.selectedDate} ${profile.endTime ?: ""}"
            val formatter = SolrerioDateFormat.DdSMMMMSyyyySHHCmm
            return dateHelper.convertFormat(dateTime, formatter, SolrerioDateFormat.IsoSec)
        }

    val displayDate: String
        get() = if (profile.isMultidaysBooking) {
            profile.selectedMultidates?.joinToString(", ") {
                dateHelper.convertDisplayDateByLocale(it, SolrerioDateFormat.DdSMmmmSyyyy)
            }.orEmpty()
        } else dateHelper.convertDisplayDateByLocale(
            profile.selectedDate.orEmpty(), SolrerioDateFormat.DdSMmmmSyyyy
        )

    val bookingTime: String
        get() {
            // If the date and start time cannot be combined into a date-time, the current time is
            // used instead.
            val time = dateHelper.convertTimeToLocalDateTime(
                profile.selectedDate.orEmpty(), SolrerioDateFormat.DdSMmmmSyyyy, profile.startTime.orEmpty()
            ) ?: dateHelper.getCurrentLocalDateTime()

            // A start that has already passed is replaced by getCurrentLocalDateTime(5), so a past
            // start is not what gets formatted.
            val startTime = if (dateHelper.hasPassed(time)) {
                dateHelper.getCurrentLocalDateTime(5)
            } else {
                time
            }

            return dateHelper.convertFormat(startTime, toUTC = true)
        }

}
