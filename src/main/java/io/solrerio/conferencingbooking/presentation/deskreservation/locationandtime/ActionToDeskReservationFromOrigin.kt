/*
 * Navigation action to the desk reservation destination carrying one optional origin string;
 * equality and hash depend only on that origin.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

class ActionToDeskReservationFromOrigin(

    val origin: String? = null
) : NavDirections {
    override val actionId: Int = R.id.action_to_deskReservationFragment

    /**
     * Builds a new Bundle on each read; a null origin is still put under the "origin" key.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("origin", this.origin)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ActionToDeskReservationFromOrigin) return false

        if (origin != other.origin) return false

        return true
    }

    override fun hashCode(): Int {
        // A null origin hashes to 0, which matches equals treating two null origins as equal.
        return origin?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ActionToDeskReservationFragment(origin=$origin)"
    }

}
