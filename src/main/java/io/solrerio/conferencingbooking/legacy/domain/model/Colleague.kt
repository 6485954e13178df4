/*
 * Carries building, floor, desk group and desk ids with names, plus creator and a start/end time,
 * as a Parcelable value.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only the times and time zone may be null; they stay unparsed strings.
 */
@Parcelize
data class Colleague(
    val buildingId: Long,
    val buildingName: String,
    val creatorId: Long,
    val creatorName: String,
    val deskGroupId: Long,
    val deskGroupName: String,
    val deskId: Long,
    val deskName: String,
    val endTime: String?,
    val floorId: Long,
    val floorName: String,
    val id: Long,
    val name: String,
    val startTime: String?,
    val timeZone: String?
) : Parcelable
