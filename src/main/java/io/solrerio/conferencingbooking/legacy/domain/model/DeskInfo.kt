/*
 * Describes one desk where every field is nullable and defaults to null, so DeskInfo() builds with
 * no arguments, and availability and qr stay raw strings.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeskInfo
    (
    val id: Long? = null,
    val name: String? = null,
    val active: Boolean? = null,
    val floor: Floor? = null,
    val digitisation: Digitisation? = null,
    val currentAvailability: String? = null,
    val preferredTimeAvailability: String? = null,
    val qr: String? = null,
    val maxAvailableBook: Long? = null,
    val visible: Boolean? = null,
    val privateReservation: Boolean? = null
) : Parcelable
