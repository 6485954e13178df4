/*
 * Navigation action to the desk reservation destination with a single nullable origin argument,
 * compared and hashed by that origin alone.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

class ActionToDeskReservationWithOrigin(

    val origin: String? = null
) : NavDirections {
    override val actionId: Int = R.id.action_to_deskReservationFragment

    /**
     * Each read returns a fresh Bundle, so callers can change it without affecting later reads;
     * null is stored as is under "origin".
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("origin", this.origin)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ActionToDeskReservationWithOrigin) return false

        if (origin != other.origin) return false

        return true
    }

    override fun hashCode(): Int {
        // Hash falls back to 0 for a null origin, consistent with equals.
        return origin?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ActionToDeskReservationFragment(origin=$origin)"
    }

}
