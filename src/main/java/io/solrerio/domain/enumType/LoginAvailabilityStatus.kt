/*
 * Login gate states, each with a stable int id, carried through Android Parcels by that id.
 */
package io.solrerio.domain.enumType

import android.os.Parcel
import android.os.Parcelable

enum class LoginAvailabilityStatus(val id: Int): Parcelable {
    LINK_EMAIL_REQUIRED(1),
    LINK_CODE_REQUIRED(2),
    PREF_LOCATION_REQUIRED(3),
    ALLOWED(4),
    NOTLOGIN(5);

    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    /**
     * Naming the companion CREATOR exposes the static field Android reads to unparcel entries.
     */
    companion object CREATOR: Parcelable.Creator<LoginAvailabilityStatus> {
        override fun createFromParcel(parcel: Parcel): LoginAvailabilityStatus {
            // The parcel holds the entry's id, not its ordinal
            val id = parcel.readInt()
            // first throws if no entry has the read id, so ids must stay unique and unchanged.
            return LoginAvailabilityStatus.values().first { it.id == id }
        }

        override fun newArray(size: Int): Array<LoginAvailabilityStatus?> {
            return arrayOfNulls(size)
        }
    }
}
