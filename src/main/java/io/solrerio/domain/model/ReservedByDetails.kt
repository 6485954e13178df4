/*
 * Parcelable record of who made a reservation and its start and end times, and whether the creator
 * appears as an avatar or a name. The hideCreator flag hides the creator in either case.
 */
package io.solrerio.domain.model

import android.graphics.Bitmap
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReservedByDetails(
    val id: Long? = null,
    val name: String? = null,
    val creator: ReservationCreator? = null,
    val displayCreatorAs: DisplayCreatorType? = null,
    var scaledBitmap: Bitmap? = null,
    val hideCreator: Boolean,
    val startTime: String? = null,
    val endTime: String? = null,
) :
    Parcelable {

    /**
     * Returns false when displayCreatorAs is null or NAME, so showAvatar and showName are never
     * both true.
     */
    fun showAvatar(): Boolean {
        return displayCreatorAs == DisplayCreatorType.AVATAR && !hideCreator
    }

    fun showName(): Boolean {
        return displayCreatorAs == DisplayCreatorType.NAME && !hideCreator
    }

    enum class DisplayCreatorType(val value: String) {
        NAME("NAME"),
        AVATAR("AVATAR");
    }
}
