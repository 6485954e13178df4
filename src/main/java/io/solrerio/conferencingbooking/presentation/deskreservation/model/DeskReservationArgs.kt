/*
 * Parcelable desk-reservation navigation arguments: a required origin string plus optional
 * building and floor, both null by default.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.model

import android.os.Parcelable
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeskReservationArgs(
    val building: Building? = null,
    val floor: Floor? = null,
    val origin: String
) : Parcelable
