package io.solrerio.conferencingbooking.presentation.schedule

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

/**
 * The key "dateAsString" must match the argument name the book-a-desk destination reads.
 */
data class BookingDateDirection(val dateAsString: String) : NavDirections {
    override fun getArguments() = Bundle().apply {
        putString("dateAsString", dateAsString)
    }

    override fun getActionId() = R.id.actionTo_bookADeskFragment

    /**
     * toString names the action, not this class, and shows the date it carries.
     */
    override fun toString() = "ActionToBookADeskFragment(dateAsString=$dateAsString)"

}
