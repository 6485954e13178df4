/*
 * Makes a room reservation transferable through Android Parcels by writing its Parcelable contract
 * by hand. writeToParcel flattens the fields in a fixed order, and the companion's CREATOR
 * rebuilds an instance by reading the same values back in that same order. The two sides share
 * nothing but the parcel's read position, so a field added, removed or moved in one must change
 * the same way in the other. Nested Parcelables, the attendee list and the enum fields each sit
 * behind an int presence flag (0 for null, 1 for present), while strings and dates rely on the
 * parcel's own null handling.
 */
package io.solrerio.domain.model

import android.os.Parcel
import android.os.Parcelable
import io.solrerio.core.Const.SSOSource
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class RoomReservation(
    val id: Long,
    var title: String? = null,
    val date: Date? = null,
    val startTimeDate: Date? = null,
    val endTimeDate: Date? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val checkedIn: Boolean,
    val checkinAvailable: Boolean,
    val checkinRequired: Boolean,
    val maxExtend: Int,
    val numOfAttendee: Int,
    val roomApprovalInfo: RoomApprovalInfo? = null,
    val attendee: List<Participant>? = null,
    val source: SSOSource? = null,
    val creator: UserReservation? = null,
    val space: RoomInfo? = null,
    val status: ReservationStatus? = null,
    val linkedCalendar: LinkedCalendar? = null,
    val description: String? = null,
    val hideEventTitle: Boolean,
    val hideEventTitleFromPublic: Boolean,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomReservation> = object :
            Parcelable.Creator<RoomReservation> {
            // Each read advances the parcel, and Kotlin evaluates these named arguments in the
            // order written, so this list must match writeToParcel. For nested objects, takeIf
            // reads the presence flag before createFromParcel runs, so a 0 gives null without
            // consuming any child bytes.
            override fun createFromParcel(parcel: Parcel) = RoomReservation(
                id = parcel.readLong(),
                title = parcel.readString(),
                date = parcel.readSerializable() as Date?,
                startTimeDate = parcel.readSerializable() as Date?,
                endTimeDate = parcel.readSerializable() as Date?,
                startTime = parcel.readString(),
                endTime = parcel.readString(),
                canEdit = parcel.readInt() != 0,
                canDelete = parcel.readInt() != 0,
                checkedIn = parcel.readInt() != 0,
                checkinAvailable = parcel.readInt() != 0,
                checkinRequired = parcel.readInt() != 0,
                maxExtend = parcel.readInt(),
                numOfAttendee = parcel.readInt(),
                roomApprovalInfo = parcelableCreator<RoomApprovalInfo>().takeIf { parcel.readInt() != 0 }
                    ?.createFromParcel(parcel),
                attendee = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        // The element count comes right after the presence flag, and the capacity
                        // is set from it so the list does not regrow while the loop decodes
                        // exactly that many participants.
                        val size = parcel.readInt()
                        ArrayList<Participant>(size).apply {
                            repeat(size) {
                                add(
                                    parcelableCreator<Participant>().createFromParcel(
                                        parcel
                                    )
                                )
                            }
                        }
                    }
                },
                source = when (parcel.readInt()) {
                    // Enum values travel by constant name. valueOf throws IllegalArgumentException
                    // for a name that SSOSource does not declare, and the !! throws if the string
                    // read back is null.
                    0 -> null
                    else -> SSOSource.valueOf(parcel.readString()!!)
                },
                creator = parcelableCreator<UserReservation>().takeIf { parcel.readInt() != 0 }
                    ?.createFromParcel(parcel),
                space = parcelableCreator<RoomInfo>().takeIf { parcel.readInt() != 0 }?.createFromParcel(parcel),
                status = when (parcel.readInt()) {
                    0 -> null
                    else -> ReservationStatus.valueOf(parcel.readString()!!)
                },
                linkedCalendar = parcelableCreator<LinkedCalendar>().takeIf { parcel.readInt() != 0 }
                    ?.createFromParcel(parcel),
                description = parcel.readString(),
                hideEventTitle = parcel.readInt() != 0,
                hideEventTitleFromPublic = parcel.readInt() != 0
            )

            // Supplies a typed, null-filled array for callers that unmarshal arrays of
            // reservations.
            override fun newArray(size: Int) = arrayOfNulls<RoomReservation>(size)
        }
    }

    override fun describeContents(): Int {
        // Returns 0, so no special content kind is reported for this object.
        return 0
    }

    /**
     * Booleans go out as 1 or 0, and the reader treats any nonzero int as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeSerializable(this.date)
        parcel.writeSerializable(startTimeDate)
        parcel.writeSerializable(endTimeDate)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(if (canEdit) 1 else 0)
        parcel.writeInt(if (canDelete) 1 else 0)
        parcel.writeInt(if (checkedIn) 1 else 0)
        parcel.writeInt(if (checkinAvailable) 1 else 0)
        parcel.writeInt(if (checkinRequired) 1 else 0)
        parcel.writeInt(maxExtend)
        parcel.writeInt(numOfAttendee)
        // A present child is written as the flag 1 followed by its own fields inline. A null
        // writes only the 0.
        when (roomApprovalInfo) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                roomApprovalInfo.writeToParcel(parcel, flags)
            }
        }
        // Two participants produce 1, 2, and then two participant records. A null list produces a
        // single 0 and no size.
        when (val participants = attendee) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(participants.size)
                participants.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        when (source) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeString(source.name)
            }
        }
        when (creator) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                creator.writeToParcel(parcel, flags)
            }
        }
        when (space) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                space.writeToParcel(parcel, flags)
            }
        }
        when (status) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeString(status.name)
            }
        }
        when (linkedCalendar) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                linkedCalendar.writeToParcel(parcel, flags)
            }
        }
        // writeString accepts null itself, so description needs no presence flag.
        parcel.writeString(description)
        parcel.writeInt(if (hideEventTitle) 1 else 0)
        parcel.writeInt(if (hideEventTitleFromPublic) 1 else 0)
    }
}
