/*
 * Holds one desk's identity, floor and group placement, reservation state and booking attributes
 * as a Parcelable value, and builds a readable location line from the nested building, floor and
 * group names.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * rect is the only var, so it can be set after construction, and as a primary-constructor property
 * it still takes part in equals and hashCode.
 */
@Parcelize
data class Desk(val id: Long,
                val name: String,
                val deskGroup: DeskGroup? = null,
                val active: Boolean? = null,
                val floor: Floor? = null,
                val digitisation: Digitisation? = null,
                val currentAvailability: String? = null,
                val currentReservation: Reservation? = null,
                val currentOrNextReservation: NextReservation? = null,
                val preferredTimeAvailability: String? = null,
                val preferredTimeReservation: Reservation? = null,
                val qr: String? = null,
                val maxAvailableBook: Long? = null,
                val profile: DeskProfile? = null,
                val isPrivateReservation: Boolean? = null,
                val isVisible: Boolean? = null,
                val visible: Boolean? = null,
                val privateReservation: Boolean? = null,
                @Transient var rect: RectF? = null): Parcelable {

    fun displayDeskLocation(): String {
        // A missing part becomes an empty string but keeps its comma, so a desk with no floor in
        // group "A" gives ", , A".
        return "${floor?.building?.name ?: ""}, ${floor?.name ?: ""}, ${deskGroup?.name ?: ""}"
    }
}
