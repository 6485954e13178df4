/*
 * Holds a named desk group with optional desk counts, desks and digitisation, and is Parcelable so
 * Android components can pass it whole.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The rect field is the only var here, and as a data class property it takes part in equals and
 * hashCode.
 */
@Parcelize
data class DeskGroup
    (
    val id: Long,
    val name: String,
    val digitisation: Digitisation? = null,
    val totalDesk: Long? = null,
    val totalVisibleDesk: Long? = null,
    val totalAvailableDesks: Long? = null,
    val desks: List<Desk>? = null,
    val autoBookingEnabled: Boolean? = null,
    @Transient
    var rect: RectF? = null
) : Parcelable
