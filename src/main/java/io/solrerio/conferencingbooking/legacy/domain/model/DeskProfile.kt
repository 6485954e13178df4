/*
 * Holds a desk's descriptive attributes and passes them between Android components as a
 * Parcelable. writeToParcel and the parcel constructor must handle fields in the same order, and
 * CREATOR rebuilds instances through that constructor. Nullable Ints are sent as a 1/0 presence
 * flag, followed by the value only when the flag is 1.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcel
import android.os.Parcelable
import io.solrerio.domain.model.Building

data class DeskProfile(
    val id: Long,
    val name: String,
    val building: Building? = null,
    val type: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val numOfMonitors: Int? = null,
    val equipments: List<String>? = null,
    val defaultAmenities: List<String>? = null,
    val customAmenity: String? = null,
    @Transient
    var checked: Boolean = false
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side
     * misaligns every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readParcelable(DeskProfile::class.java.classLoader),
        parcel.readString(),
        parcel.readInt().let { it1 -> if(it1 == 0) null else parcel.readInt() },
        parcel.readInt().let { it1 -> if(it1 == 0) null else parcel.readInt() },
        parcel.readInt().let { it1 -> if(it1 == 0) null else parcel.readInt() },
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeParcelable(building, flags)
        parcel.writeString(type)
        // The flag is written first so the reader knows whether a value follows.
        if (width!=null) {
            parcel.writeInt(1)
            parcel.writeInt(width)
        } else
            parcel.writeInt(0)
        if (height!=null) {
            parcel.writeInt(1)
            parcel.writeInt(height)
        } else
            parcel.writeInt(0)
        if (numOfMonitors!=null) {
            parcel.writeInt(1)
            parcel.writeInt(numOfMonitors)
        } else
            parcel.writeInt(0)
        parcel.writeStringList(equipments)
        parcel.writeStringList(defaultAmenities)
        parcel.writeString(customAmenity)
        // @Transient affects Java serialization only, so checked still goes through the parcel as
        // 1 or 0.
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeskProfile> {
        override fun createFromParcel(parcel: Parcel): DeskProfile {
            return DeskProfile(parcel)
        }

        override fun newArray(size: Int): Array<DeskProfile?> {
            return arrayOfNulls(size)
        }
    }

}
