/*
 * Parcelable participant record; all four fields are mutable vars that default to null.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Participant(
    var id: Long? = null,
    var name: String? = null,
    var email: String? = null,
    var avatarUrl: String? = null
) : Parcelable
