/*
 * Holds one desk's location, availability and reservation details, and derives a location label
 * and two availability flags from the nullable status fields.
 */
package io.solrerio.domain.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import io.solrerio.domain.enumType.DeskAvailabilityStatus
import kotlinx.parcelize.Parcelize

/**
 * rect is the only var, so it can be assigned after construction while every other property stays
 * fixed.
 */
@Parcelize
data class Desk(
    val id: Long,
    val name: String,
    val deskGroup: DeskGroup? = null,
    val active: Boolean = false,
    val floor: Floor? = null,
    val digitisation: Digitisation? = null,
    val currentAvailability: DeskAvailabilityStatus? = null,
    val preferredTimeAvailability: DeskAvailabilityStatus? = null,
    val currentReservation: ReservedByDetails? = null,
    val currentOrNextReservation: ReservedByDetails? = null,
    val preferredTimeReservation: ReservedByDetails? = null,
    val qr: String? = null,
    val maxAvailableBook: Long? = null,
    val profile: DeskProfile? = null,
    val isPrivateReservation: Boolean = false,
    val visible: Boolean = false,
    val privateReservation: Boolean = false,
    @Transient
    var rect: RectF? = null,
) : Parcelable {

    /**
     * Each missing part becomes an empty string but keeps its separators, so a desk with no
     * building reads ", Floor 2, Group A".
     */
    fun displayDeskLocation(): String {
        return "${floor?.building?.name.orEmpty()}, ${floor?.name.orEmpty()}, ${deskGroup?.name.orEmpty()}"
    }

    /**
     * A null status counts as not available, as does any status other than AVAILABLE.
     */
    val isCurrentTimeAvailable: Boolean get() {
        return currentAvailability == DeskAvailabilityStatus.AVAILABLE
    }

    val isPreferredTimeAvailable: Boolean get() {
        return preferredTimeAvailability == DeskAvailabilityStatus.AVAILABLE
    }
}
