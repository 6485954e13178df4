/*
 * Parcelable record of a floor, linking its building, floor plan URL and overview.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * All fields default to null, so Floor() with no arguments is valid.
 */
@Parcelize
data class Floor(
    val id: Long? = null,
    val name : String? = null,
    val building: Building? = null,
    val floorPlanUrl: String? = null,
    val floorOverview: FloorOverview? = null
) :Parcelable
