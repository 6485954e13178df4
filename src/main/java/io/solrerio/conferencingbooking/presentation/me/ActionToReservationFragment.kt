/*
 * Describes the navigation action R.id.action_to_reservation_fragment, which carries the index of
 * the tab to open. Each read of arguments builds a new Bundle with the index under the key
 * "selectedTabIndex". Two instances are equal, and hash alike, exactly when their indices match.
 */
package io.solrerio.conferencingbooking.presentation.me

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

class ActionToReservationFragment(
    val selectedTabIndex: Int = 0,
) : NavDirections {
    override val actionId: Int = R.id.action_to_reservation_fragment
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("selectedTabIndex", this.selectedTabIndex)
            return result
        }

    override fun hashCode(): Int = selectedTabIndex.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionToReservationFragment) return false
        if (this.selectedTabIndex != other.selectedTabIndex) return false
        return true
    }

    override fun toString(): String = "ActionToReservationFragment(selectedTabIndex=$selectedTabIndex)"
}
