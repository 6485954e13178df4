/*
 * Guest record whose id is required; every field is var and editable in place.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Guest(
        var id: Long,
        var name: String? = null,
        var email: String? = null
) : Parcelable
