package io.solrerio.domain.usecase

import app.datetime.DateTimeHelper
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.time.LocalDateTime

class DeskBookableDateUseCase(
    private val sessions: SharedPreferencesStore,
    private val dateTimeHelper: DateTimeHelper
) {
    /**
     * A date is bookable when it falls before now plus the preferred building's advance booking
     * days; with no preferred building or setting that is 0 days.
     */
    operator fun invoke(date: LocalDateTime): Boolean {
        val maxBookingDays =
            sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting?.geMaxBookingDays() ?: 0
        return dateTimeHelper.isGivenDateBeforeCurrentPlusDays(date, maxBookingDays)
    }
}
