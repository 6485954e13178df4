/*
 * Named group with a required id and name, optionally tied to a site.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupItem(
        val id: Long,
        val name: String,
        val site: Site? = null
) : Parcelable
