/*
 * Groups a floor's desk and room counts; every count is nullable, so absent figures stay null
 * rather than zero.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FloorOverview(
        val totalDesk: Long? = null,
        val totalRoom: Long? = null,
        val bookableDesk: Long? = null,
        val nonBookableDesk: Long? = null,
        val bookableRoom: Long? = null,
        val nonBookableRoom: Long? = null
) : Parcelable
