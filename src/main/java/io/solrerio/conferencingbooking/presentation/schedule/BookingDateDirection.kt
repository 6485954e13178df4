/*
 * Navigation action to the desk-booking destination that passes one date string under
 * "dateAsString", and whose toString reports it as ActionToBookADeskFragment.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

data class BookingDateDirection(val dateAsString: String) : NavDirections {
    override val arguments get() = Bundle().apply {
        putString("dateAsString", dateAsString)
    }

    override val actionId get() = R.id.actionTo_bookADeskFragment

    override fun toString() = "ActionToBookADeskFragment(dateAsString=$dateAsString)"

}
