/*
 * Parcelable organization record whose id, name and logo URL are nullable and default to null.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Organization(
    val id: Long? = null,
    val name: String? = null,
    val logoUrl: String? = null
) : Parcelable
