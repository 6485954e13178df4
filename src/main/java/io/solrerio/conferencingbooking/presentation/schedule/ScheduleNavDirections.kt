/*
 * Navigation action to room-reservation creation that carries an optional date string and a flag
 * saying whether the date can be chosen.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

data class ScheduleNavDirections(
    val dateAsString: String? = null,
    val enableDateSelection: Boolean = true
) : NavDirections {
    override val arguments: Bundle
        get() = Bundle().apply {
            // A null dateAsString is still stored under its key, as a null value.
            putString("dateAsString", dateAsString)
            putBoolean("enableDateSelection", enableDateSelection)
        }

    override val actionId: Int
        get() = R.id.action_to_createRoomReservationFragment
}
