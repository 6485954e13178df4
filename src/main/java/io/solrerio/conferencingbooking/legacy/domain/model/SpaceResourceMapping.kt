/*
 * Parcelable pairing of a required Long id with an optional calendar resource id and name.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SpaceResourceMapping(
    val id: Long,
    val calendarResourceId: String? = null,
    val resourceName: String? = null
) :
    Parcelable
