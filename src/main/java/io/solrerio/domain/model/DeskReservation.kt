/*
 * Immutable desk reservation record, made Parcelable by @Parcelize so it can be passed between
 * Android components.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only id, the four Boolean flags and maxExtend have no default, so every caller must supply them.
 */
@Parcelize
data class DeskReservation(
    val id: Long,
    val name: String? = null,
    val desk: Desk? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val checkedIn: Boolean,
    val checkinAvailable: Boolean,
    val status: ReservationStatus? = null,
    val maxExtend: Int,
    val hideCreator: Boolean? = null
) : Parcelable
