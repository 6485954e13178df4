/*
 * Describes a navigation action that carries one booking-time argument: the navigation component
 * uses actionId to pick the destination and reads arguments to get the Bundle handed to it. The
 * value goes under the key "bookingTime", and equality and hashing depend only on that value.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import java.io.Serializable

class ActionToFindRoomFragment(

    val bookingTime: BookingTimeArgs
) : NavDirections {

    override val actionId: Int = R.id.action_to_findRoomFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check is made on the declared class, not on the instance, so every call takes
            // the same branch. Parcelable wins if the type implements both interfaces, and a type
            // implementing neither makes every read of arguments throw.
            if (Parcelable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
                result.putParcelable("bookingTime", this.bookingTime as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
                result.putSerializable("bookingTime", this.bookingTime as Serializable)
            } else {
                throw UnsupportedOperationException(BookingTimeArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ActionToFindRoomFragment

        if (bookingTime != other.bookingTime) return false

        return true
    }

    override fun hashCode(): Int{
        return bookingTime.hashCode()
    }

    override fun toString(): String {
        return "ActionToFindRoomFragment(bookingTime=$bookingTime)"
    }
}
