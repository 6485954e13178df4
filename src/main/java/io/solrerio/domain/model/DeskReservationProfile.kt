/*
 * Holds a desk reservation profile as a Parcelable data class, so it can be passed between Android
 * components. Every field except shiftType is nullable with a null default; times, dates and
 * availability are kept as strings.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import io.solrerio.core.Const.ShiftType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parceling code from the constructor properties. That includes isSelected
 * and enabled, the only var fields, which also count in equals and hashCode.
 */
@Parcelize
data class DeskReservationProfile(
    val id: Long? = null,
    val name: String? = null,
    val userId: Long? = null,
    val userEmail: String? = null,
    val userName: String? = null,
    val buildingId: Long? = null,
    val buildingName: String? = null,
    val floorId: Long? = null,
    val floorName: String? = null,
    val deskGroupId: Long? = null,
    val deskGroupName: String? = null,
    val shiftType: ShiftType,
    val customStartTime: String? = null,
    val customEndTime: String? = null,
    val firstShiftStartTime: String? = null,
    val firstShiftEndTime: String? = null,
    val secondShiftStartTime: String? = null,
    val secondShiftEndTime: String? = null,
    val fullDayStartTime: String? = null,
    val fullDayEndTime: String? = null,
    val currentStartTime: String? = null,
    val currentEndTime: String? = null,
    val reservationDate: String? = null,
    val totalAvailableDesk: Int? = null,
    val totalDesk: Int? = null,
    val deskAvailability: String? = null,
    val dailyStartTime: String? = null,
    val dailyEndTime: String? = null,
    var isSelected: Boolean = false,
    var enabled: Boolean = true
) : Parcelable
