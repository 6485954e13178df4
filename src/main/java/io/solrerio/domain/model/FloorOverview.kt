/*
 * Parcelable per-floor counts of desks and rooms, split by bookability.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every count may be null, which is distinct from zero.
 */
@Parcelize
data class FloorOverview(
    val totalDesk: Long? = null,
    val totalRoom: Long? = null,
    val bookableDesk: Long? = null,
    val nonBookableDesk: Long? = null,
    val bookableRoom: Long? = null,
    val nonBookableRoom: Long? = null
) : Parcelable
