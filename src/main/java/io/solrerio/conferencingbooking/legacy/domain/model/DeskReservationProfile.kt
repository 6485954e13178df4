package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A desk reservation profile as the legacy screens hold it: every field can be changed in place,
 * and shiftType carries the server's text (Const.ShiftType values, e.g. "FULL_DAY").
 */
@Parcelize
data class DeskReservationProfile(
    var id: Long? = null,
    var name: String? = null,
    var userId: Long? = null,
    var userEmail: String? = null,
    var userName: String? = null,
    var buildingId: Long? = null,
    var buildingName: String? = null,
    var floorId: Long? = null,
    var floorName: String? = null,
    var deskGroupId: Long? = null,
    var deskGroupName: String? = null,
    var shiftType: String? = null,
    var customStartTime: String? = null,
    var customEndTime: String? = null,
    var firstShiftStartTime: String? = null,
    var firstShiftEndTime: String? = null,
    var secondShiftStartTime: String? = null,
    var secondShiftEndTime: String? = null,
    var fullDayStartTime: String? = null,
    var fullDayEndTime: String? = null,
    var currentStartTime: String? = null,
    var currentEndTime: String? = null,
    var reservationDate: String? = null,
    var totalAvailableDesk: Int? = null,
    var totalDesk: Int? = null,
    var deskAvailability: String? = null,
    var dailyStartTime: String? = null,
    var dailyEndTime: String? = null,
    var isSelected: Boolean = false,
    var enabled: Boolean = true
) : Parcelable
