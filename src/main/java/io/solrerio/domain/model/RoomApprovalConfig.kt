/*
 * Parcelable approval settings: the maximum request age in days and the minimum booking lead time
 * in minutes.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomApprovalConfig(
    val id : Long,
    val maxRequestAgeDays: Int,
    val minBookingLeadTimeMinute: Int,
) : Parcelable
