/*
 * Pairs an amenity name with a mutable checked flag, parcelable for passing between components.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomAmenity(val name: String,
                       var checked: Boolean = false): Parcelable {

    override fun describeContents(): Int {
        return 0
    }
}
