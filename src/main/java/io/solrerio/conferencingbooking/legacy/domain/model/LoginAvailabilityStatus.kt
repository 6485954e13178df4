/*
 * Enumerates login availability states, each tagged with a fixed numeric id, and parcels a state
 * by writing only that id rather than its ordinal.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class LoginAvailabilityStatus(val id: Int) : Parcelable {
    LINK_EMAIL_REQUIRED(1),
    LINK_CODE_REQUIRED(2),
    PREF_LOCATION_REQUIRED(3),
    ALLOWED(4),
    NOTLOGIN(5);

    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Exactly one int is written, so createFromParcel must read exactly one int back.
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginAvailabilityStatus> {
        override fun createFromParcel(parcel: Parcel): LoginAvailabilityStatus {
            // The parcel holds the status id, not the ordinal
            val id = parcel.readInt()
            // first throws NoSuchElementException when no entry matches, for example a parcel
            // holding 6.
            return LoginAvailabilityStatus.values().first { it.id == id }
        }

        override fun newArray(size: Int): Array<LoginAvailabilityStatus?> {
            return arrayOfNulls(size)
        }
    }

}
