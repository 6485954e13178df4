/*
 * Parcelable desk profile record with optional building, type, size, monitor count and amenity
 * lists, plus a mutable checked flag.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Because checked is a constructor property, it counts in equals and hashCode.
 */
@Parcelize
data class DeskProfile(
    val id: Long,
    val name: String,
    val building: Building? = null,
    val type: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val numOfMonitors: Int? = null,
    val equipments: List<String>? = null,
    val defaultAmenities: List<String>? = null,
    val customAmenity: String? = null,
    @Transient
    var checked: Boolean = false
) : Parcelable
