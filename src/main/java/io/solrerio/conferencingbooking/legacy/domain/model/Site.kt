/*
 * Pairs a site's required id and name as a Parcelable value; data-class equality compares both
 * fields.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Site(
    val id: Long,
    val name: String
) : Parcelable
