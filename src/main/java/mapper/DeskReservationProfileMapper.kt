/*
 * Copies a desk-reservation profile response into DeskReservationProfile field by field, changing
 * no values except one. The raw shift type is compared against each ShiftType's value and becomes
 * the matching enum constant. All the time fields for the custom shift, both shifts, full day,
 * current slot and daily window are copied whatever the shift type is.
 */
package mapper

import app.api.response.DeskReservationProfileResponse
import app.resources.Converter
import io.solrerio.core.Const.ShiftType
import io.solrerio.domain.model.DeskReservationProfile

class DeskReservationProfileMapper : Converter<DeskReservationProfileResponse, DeskReservationProfile> {
    override fun to(source: DeskReservationProfileResponse): DeskReservationProfile {
        val id = source.id
        val name = source.name
        val userId = source.userId
        val userEmail = source.userEmail
        val userName = source.userName
        val buildingId = source.buildingId
        val buildingName = source.buildingName
        val floorId = source.floorId
        val floorName = source.floorName
        val deskGroupId = source.deskGroupId
        val deskGroupName = source.deskGroupName
        // Any value matching none of the four constants, null included, falls back to CUSTOM, so
        // shiftType is never null.
        val shiftType = when (source.shiftType) {
            ShiftType.AM.value -> ShiftType.AM
            ShiftType.PM.value -> ShiftType.PM
            ShiftType.FULLDAY.value -> ShiftType.FULLDAY
            ShiftType.CUSTOM.value -> ShiftType.CUSTOM
            else -> ShiftType.CUSTOM
        }
        // Copied even when the shift type is not CUSTOM, so these times may be set for other shift
        // types too.
        val customStartTime = source.customStartTime
        val customEndTime = source.customEndTime
        val firstShiftStartTime = source.firstShiftStartTime
        val firstShiftEndTime = source.firstShiftEndTime
        val secondShiftStartTime = source.secondShiftStartTime
        val secondShiftEndTime = source.secondShiftEndTime
        val fullDayStartTime = source.fullDayStartTime
        val fullDayEndTime = source.fullDayEndTime
        val currentStartTime = source.currentStartTime
        val currentEndTime = source.currentEndTime
        val reservationDate = source.reservationDate
        val totalAvailableDesk = source.totalAvailableDesk
        val totalDesk = source.totalDesk
        val deskAvailability = source.deskAvailability
        val dailyStartTime = source.dailyStartTime
        val dailyEndTime = source.dailyEndTime
        // All 28 arguments are positional. Adding or reordering a DeskReservationProfile parameter
        // requires the same change here, or same-typed values will silently swap.
        return DeskReservationProfile(
            id,
            name,
            userId,
            userEmail,
            userName,
            buildingId,
            buildingName,
            floorId,
            floorName,
            deskGroupId,
            deskGroupName,
            shiftType,
            customStartTime,
            customEndTime,
            firstShiftStartTime,
            firstShiftEndTime,
            secondShiftStartTime,
            secondShiftEndTime,
            fullDayStartTime,
            fullDayEndTime,
            currentStartTime,
            currentEndTime,
            reservationDate,
            totalAvailableDesk,
            totalDesk,
            deskAvailability,
            dailyStartTime,
            dailyEndTime
        )
    }
}
