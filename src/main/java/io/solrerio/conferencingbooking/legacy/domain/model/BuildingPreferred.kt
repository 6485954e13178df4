/*
 * Pairs a detected current building with a preferred one, parcelable between Android components.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable but has no default.
 */
@Parcelize
data class BuildingPreferred(
    val currentBuildingDetected: Boolean?,
    val currentBuildingId: Long?,
    val currentBuildingName: String?,
    val preferredBuildingId: Long?,
    val preferredBuildingName: String?,
    val sameLocation: Boolean?
) : Parcelable
