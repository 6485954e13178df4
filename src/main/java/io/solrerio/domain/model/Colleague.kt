/*
 * Holds one colleague record linking ids and names of a building, floor, desk group, desk and
 * creator, with optional start, end and time-zone strings.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so the record can
 * travel in Android Bundles and Intents.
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
