package io.solrerio.domain.usecase

import app.datetime.DateTimeHelper
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.time.LocalDateTime

class DeskBookableDateUseCase(
    private val sessions: SharedPreferencesStore,
    private val dateTimeHelper: DateTimeHelper
) {
    /**
     * True when booking the day must wait: the day (today when null) lies after the preferred
     * building's last bookable date, as the main screen checks for today.
     */
    operator fun invoke(date: LocalDateTime?): Boolean {
        val maxAdvanceDate = sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting
            ?.reservationWindow?.maxAdvanceDateBTZ.orEmpty()
        return if (date == null) dateTimeHelper.isPassedCurrentDate(maxAdvanceDate)
        else dateTimeHelper.isFirstDateBeforeSecondDate(maxAdvanceDate, date)
    }
}
