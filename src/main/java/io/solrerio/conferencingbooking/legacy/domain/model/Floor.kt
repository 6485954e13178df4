/*
 * Holds one floor with its building, plan link, counts and desk groups, each nullable or
 * defaulted.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import io.solrerio.domain.model.Building
import kotlinx.parcelize.Parcelize

/**
 * isChecked is the only var, so it changes without copy().
 */
@Parcelize
data class Floor(
        val id: Long? = null,
        val name: String? = null,
        val building: Building? = null,
        val floorPlanUrl: String? = null,
        val floorOverview: FloorOverview? = null,
        val clusters: List<DeskGroup> = emptyList(),
        var isChecked: Boolean = false
) : Parcelable
