/*
 * Navigation action to the group list destination that passes a DeskReservationArgs value under
 * the "location" key; equality and hash follow that value's own equals and hashCode.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.deskreservation.model.DeskReservationArgs
import java.io.Serializable

class ActionToGroupListFragment(
    val location: DeskReservationArgs
) : NavDirections {
    override val actionId: Int = R.id.action_to_groupListFragment

    /**
     * The branch is picked from the declared class of DeskReservationArgs, not the runtime object,
     * so the same branch runs on every read; Parcelable wins when both interfaces apply.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
                result.putParcelable("location", this.location as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
                result.putSerializable("location", this.location as Serializable)
            } else {
                // Thrown only when arguments is read, so constructing the action never fails on
                // this check.
                throw UnsupportedOperationException(DeskReservationArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ActionToGroupListFragment) return false

        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        return location.hashCode()
    }

    override fun toString(): String {
        return "ActionToGroupListFragment(location=$location)"
    }

}
