/*
 * Immutable Parcelable organization record; its id, name and logo URL all default to null.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Organization(
    val id: Long? = null,
    val name: String? = null,
    val logoUrl: String? = null
) : Parcelable
