/*
 * Names who made a reservation; id and name are required, avatarUrl optional.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReservationCreator(
    val id: Long,
    val name: String,
    val avatarUrl: String? = null
) : Parcelable
