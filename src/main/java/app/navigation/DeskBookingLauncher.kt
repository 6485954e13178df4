/*
 * Puts a new desk booking fragment, with optional arguments, into the desk booking container of
 * the given fragment manager, replacing what is there.
 */
package app.navigation

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingFragment

/**
 * Helper used to launch desk booking fragment.
 *
 */
object DeskBookingLauncher {

    fun showDeskBooking(fm: FragmentManager, data: Bundle? = null) {
        var fragment = DeskBookingFragment()
        // Without data, the fragment keeps its arguments unset.
        data?.let {
            fragment.arguments = it
        }
        if(!fragment.isAdded){
            fm.commit {
                replace(R.id.container_desk_booking, fragment)
            }
        }
    }
}
