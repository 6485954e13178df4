/*
 * Parcelable, mutable snapshot of a desk selection, from building down to desk, plus loaded desk
 * and floor lists, a Long-keyed desk map and a profile. Every field defaults to null.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import io.solrerio.domain.model.Building

import kotlinx.parcelize.Parcelize

@Parcelize
data class SpaceDeskState(
    var building: Building? = null,
    var floor: Floor? = null,
    var deskGroup: DeskGroup? = null,
    var deskGroupAuthorize: DeskGroupAuthorize? = null,
    var desk: Desk? = null,
    var deskList: List<Desk>? = null,
    var floorList: List<Floor>? = null,
    var autoBookingDeskList: HashMap<Long, Desk>? = null,
    var deskProfile: DeskProfile? = null
) : Parcelable
