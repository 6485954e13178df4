/*
 * Maps a building response into the Building domain model, building the nested configuration,
 * check-in feature, desk reservation setting and reservation window inline rather than through
 * other mappers. A missing id becomes zero through AppUtils.orZero and a missing name an empty
 * string. Address, city, postal code, country, note and coordinates are copied without defaults.
 * The mapper keeps no state between calls, and DeskProfileMapper calls it for each profile's
 * building.
 */
package mapper

import app.api.response.BuildingResponse
import app.resources.Converter
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.BuildingConfiguration
import io.solrerio.domain.model.CheckInFeature
import io.solrerio.domain.model.DeskReservationSetting
import io.solrerio.domain.model.ReservationWindow

class BuildingMapper : Converter<BuildingResponse, Building> {
    /**
     * Each call builds a new Building from the response's fields, and the whole method is a single
     * constructor expression.
     */
    override fun to(source: BuildingResponse): Building {
        // Callers must still handle a null buildingConfiguration, because the response may lack
        // one. When it is present, a missing desk reservation setting still yields defaults. For
        // example, a null setting gives maxBookLeadDays 0, findColleagueDesk false, shiftEnabled
        // false and restrictConsecutiveBookingWeekly true, with every daily, full-day and shift
        // time null. The response's timezone field is renamed to timeZone, and reservation window
        // fields are copied without defaults.
        return Building(
            id = AppUtils.orZero(source.id),
            name = source.name.orEmpty(),
            address = source.address,
            city = source.city,
            postalCode = source.postalCode,
            country = source.country,
            note = source.note,
            latitude = source.latitude,
            longitude = source.longitude,
            buildingConfiguration = source.buildingConfiguration?.let {
                // Built only when buildingConfiguration is present. Inside it, CheckInFeature and
                // DeskReservationSetting are always created, even when their source objects are
                // missing, so their times stay null and their flags go through the helpers.
                // restrictConsecutiveBookingWeekly uses orTrue while the other flags use orFalse.
                // maxBookLeadDays passes through, and reservationWindow stays null
                // when absent.
                BuildingConfiguration(
                    timeZone = it.timezone,
                    roomCheckinFeature = CheckInFeature(
                        enabled = AppUtils.orFalse(
                            it.roomCheckinFeature?.enabled
                        )
                    ),
                    deskReservationSetting = DeskReservationSetting(
                        dailyStartTime = it.deskReservationSetting?.dailyStartTime,
                        dailyEndTime = it.deskReservationSetting?.dailyEndTime,
                        findColleagueDesk = AppUtils.orFalse(it.deskReservationSetting?.findColleagueDesk),
                        maxBookLeadDays = AppUtils.orZero(it.deskReservationSetting?.maxBookLeadDays),
                        restrictConsecutiveBookingWeekly = AppUtils.orTrue(
                            it.deskReservationSetting?.restrictConsecutiveBookingWeekly
                        ),
                        reservationWindow = it.deskReservationSetting?.reservationWindow?.let { resWindow ->
                            ReservationWindow(
                                bookingOffsetHours = resWindow.bookingOffsetHours,
                                bookingOffsetTime = resWindow.bookingOffsetTime,
                                buildingTimeZone = resWindow.buildingTimeZone,
                                deskAdvanceBookingDays = resWindow.deskAdvanceBookingDays,
                                maxAdvanceDateBTZ = resWindow.maxAdvanceDateBTZ
                            )
                        },
                        fullDayStartTime = it.deskReservationSetting?.fullDayStartTime,
                        fullDayEndTime = it.deskReservationSetting?.fullDayEndTime,
                        shiftEnabled = AppUtils.orFalse(it.deskReservationSetting?.shiftEnabled),
                        firstShiftStartTime = it.deskReservationSetting?.firstShiftStartTime,
                        firstShiftEndTime = it.deskReservationSetting?.firstShiftEndTime,
                        secondShiftStartTime = it.deskReservationSetting?.secondShiftStartTime,
                        secondShiftEndTime = it.deskReservationSetting?.secondShiftEndTime
                    )
                )
            }
        )
    }
}
