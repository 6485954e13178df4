/*
 * Holds a user's fixed id plus a mutable name and optional email, hideEmail flag and avatar URL.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class UserReservation(
    val id: Long,
    var name: String,
    var hideEmail: Boolean? = null,
    var email: String? = null,
    var avatarUrl: String? = null
) : Parcelable
