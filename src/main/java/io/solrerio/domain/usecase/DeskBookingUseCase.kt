package io.solrerio.domain.usecase

import io.solrerio.domain.enumType.DeskOperationalStatus
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * Where a desk booking start (wall time in the session zone) falls against the preferred
 * building's daily desk hours, today or on a later day. Hours not set count as the whole day.
 */
class DeskBookingUseCase(private val sessions: SharedPreferencesStore) {

    operator fun invoke(startTime: LocalDateTime): DeskOperationalStatus {
        val setting = sessions.user?.preferredBuilding?.buildingConfiguration?.deskReservationSetting
        val open = setting?.dailyStartTime?.let { LocalTime.parse(it) } ?: LocalTime.MIN
        val close = setting?.dailyEndTime?.let { LocalTime.parse(it) } ?: LocalTime.MAX
        val today = !startTime.toLocalDate().isAfter(LocalDate.now(ZoneId.of(sessions.timeZone)))
        val time = startTime.toLocalTime()
        return when {
            time.isBefore(open) -> if (today) DeskOperationalStatus.BEFORE_OPERATIONAL_TODAY else DeskOperationalStatus.BEFORE_OPERATIONAL_FUTURE
            time.isBefore(close) -> if (today) DeskOperationalStatus.DURING_OPERATIONAL_TODAY else DeskOperationalStatus.DURING_OPERATIONAL_FUTURE
            else -> if (today) DeskOperationalStatus.AFTER_OPERATIONAL_TODAY else DeskOperationalStatus.AFTER_OPERATIONAL_FUTURE
        }
    }
}
