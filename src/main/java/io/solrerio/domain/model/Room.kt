/*
 * Holds a room's details, with its floor, digitisation and meetings, as a Parcelable value so a
 * room can pass between Android components in a Bundle or Intent; only rect can change after
 * construction.
 */
package io.solrerio.domain.model

import android.graphics.RectF
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Room(val id : Long,
                val name: String,
                val displayBackgroundUrl: String? = null,
                val digitisation: Digitisation? = null,
                val floor: Floor? = null,
                val note: String? = null,
                val active: Boolean = false,
                val mapped: Boolean = false,
                val capacity: Int = 0,
                val amenities: List<String>? = null,
                val zone: String? = null,
                val currentAvailability: String? = null,
                val currentOrNextMeeting: List<Meeting>? = null,
                val bookableStatus: String? = null,
                @Transient var rect: RectF? = null
): Parcelable {

    /**
     * Zero tells Android the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }
}
