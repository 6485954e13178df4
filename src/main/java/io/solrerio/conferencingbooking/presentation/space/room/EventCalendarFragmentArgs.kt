/*
 * Carries the two required navigation arguments for the event calendar screen, a RoomDetailType
 * and a RoomInfo, and converts them to and from a Bundle or a SavedStateHandle. Reading goes
 * through fromBundle or fromSavedStateHandle, which check each key for presence, then check that
 * the type can be stored, then reject a null value, throwing on the first problem. Writing goes
 * through toBundle or toSavedStateHandle, which store each value as Parcelable if its class
 * implements it and as Serializable otherwise. The keys "roomDetailType" and "room" are shared by
 * both directions, so a rename must be made in all four methods.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.RoomInfo
import java.io.Serializable

data class EventCalendarFragmentArgs(val roomDetailType: RoomDetailType, val room: RoomInfo) :
    NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragmentArgs {
            // Setting the class loader before any read lets the Bundle unparcel RoomDetailType and
            // RoomInfo from the app's own classes rather than the framework's loader.
            bundle.classLoader =
                io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragmentArgs::class.java.classLoader
            // roomDetailType is checked completely before room is looked at, so when both are
            // absent the error names roomDetailType.
            if (!bundle.containsKey("roomDetailType")) throw IllegalArgumentException("Required argument \"roomDetailType\" is missing and does not have an android:defaultValue")
            // This test is on the class, not the value, so for a given build it either passes on
            // every call or fails on every call.
            if (!Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java) && !Serializable::class.java.isAssignableFrom(
                    RoomDetailType::class.java
                )
            ) throw UnsupportedOperationException(RoomDetailType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            // get returns null both for an absent key and for a stored null; the containsKey check
            // above has already ruled out absence, so this throw means the key was present with a
            // null value.
            val roomDetailType = bundle.get("roomDetailType") as RoomDetailType?
                ?: throw IllegalArgumentException("Argument \"roomDetailType\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("room")) throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            if (!Parcelable::class.java.isAssignableFrom(RoomInfo::class.java) && !Serializable::class.java.isAssignableFrom(
                    RoomInfo::class.java
                )
            ) throw UnsupportedOperationException(RoomInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            val room = bundle.get("room") as RoomInfo?
                ?: throw IllegalArgumentException("Argument \"room\" is marked as non-null but was passed a null value.")
            return io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragmentArgs(
                roomDetailType,
                room
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(
            savedStateHandle: SavedStateHandle
        ): io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragmentArgs {
            // Mirrors fromBundle for a SavedStateHandle, so a ViewModel can read these arguments
            // without a Bundle; no class loader is set because nothing is unparcelled here.
            if (!savedStateHandle.contains("roomDetailType")) throw IllegalArgumentException("Required argument \"roomDetailType\" is missing and does not have an android:defaultValue")
            if (!Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java) && !Serializable::class.java.isAssignableFrom(
                    RoomDetailType::class.java
                )
            ) throw UnsupportedOperationException(RoomDetailType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            // The indexed get returns null when the stored value is null; contains above has
            // already excluded a missing key.
            val roomDetailType: RoomDetailType? = savedStateHandle["roomDetailType"]
            if (roomDetailType == null) throw IllegalArgumentException("Argument \"roomDetailType\" is marked as non-null but was passed a null value")
            if (!savedStateHandle.contains("room")) throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            if (!Parcelable::class.java.isAssignableFrom(RoomInfo::class.java) && !Serializable::class.java.isAssignableFrom(
                    RoomInfo::class.java
                )
            ) throw UnsupportedOperationException(RoomInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            val room: RoomInfo? = savedStateHandle["room"]
            if (room == null) throw IllegalArgumentException("Argument \"room\" is marked as non-null but was passed a null value")
            return io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragmentArgs(
                roomDetailType,
                room
            )
        }
    }

    /**
     * Parcelable is tried before Serializable, so a class implementing both is stored with
     * putParcelable; the keys match fromBundle, so the Bundle built here can be read back by it.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
            result.putParcelable("roomDetailType", this.roomDetailType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
            result.putSerializable("roomDetailType", this.roomDetailType as Serializable)
        } else {
            throw UnsupportedOperationException(RoomDetailType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result.putParcelable("room", this.room as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result.putSerializable("room", this.room as Serializable)
        } else {
            throw UnsupportedOperationException(RoomInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same branching as toBundle but writes into a new SavedStateHandle, pairing with
     * fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
            result["roomDetailType"] = this.roomDetailType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
            result["roomDetailType"] = this.roomDetailType as Serializable
        } else {
            throw UnsupportedOperationException(RoomDetailType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result["room"] = this.room as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result["room"] = this.room as Serializable
        } else {
            throw UnsupportedOperationException(RoomInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
}
