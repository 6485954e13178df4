/*
 * Parcelable amenity entry with a checked flag that is mutable and starts false.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Amenity(val imageResId: Int, val id: String, val name: String, var checked: Boolean = false) :
    Parcelable
