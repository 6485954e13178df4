package io.solrerio.conferencingbooking.presentation.schedule

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

/**
 * The defaults, no date and date selection enabled, open the screen with a free date choice.
 */
data class ActionToCreateRoomReservationFragment(
    val dateAsString: String? = null,
    val enableDateSelection: Boolean = true
) : NavDirections {
    override fun getArguments(): Bundle {
        return Bundle().apply {
            // A null date is still stored under its key as a null string.
            putString("dateAsString", dateAsString)
            putBoolean("enableDateSelection", enableDateSelection)
        }
    }

    override fun getActionId(): Int {
        return R.id.action_to_createRoomReservationFragment
    }
}
