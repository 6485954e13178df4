/*
 * Parcelable desk group record with desk counts, plus mutable rect and selection state.
 */
package io.solrerio.domain.model

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Being constructor properties, rect and isSelected count in equals and hashCode.
 */
@Parcelize
data class DeskGroup(
    val id: Long,
    val name: String,
    val digitisation: Digitisation? = null,
    val totalDesk: Int = 0,
    val totalActiveDesk: Int = 0,
    val totalVisibleDesk: Int = 0,
    val totalAvailableDesks: Int = 0,
    @Transient
    var rect: RectF? = null,
    var isSelected: Boolean = false
) : Parcelable
