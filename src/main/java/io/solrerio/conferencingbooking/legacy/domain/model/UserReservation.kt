/*
 * Parcelable user record where only id and name are required; id is fixed, while name, hideEmail,
 * email and avatarUrl can be reassigned.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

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
