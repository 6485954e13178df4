package io.solrerio.conferencingbooking.utils.extension

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.solrerio.conferencingbooking.R

/**
 * Safely navigates back to the ScheduleFragment, handling cases where it might not be in the stack.
 * If ScheduleFragment is not in the stack, it falls back to navigating up.
 */
fun Fragment.navigateBackToSchedule() {
    val navController = this.findNavController()
    val destination = navController.currentDestination
    
    try {
        // If we're already at ScheduleFragment, do nothing
        if (destination?.id == R.id.scheduleFragment) {
            return
        }
        
        // Try to pop back to ScheduleFragment
        val popResult = navController.popBackStack(
            R.id.scheduleFragment,
            false
        )
        
        // If popping didn't find the ScheduleFragment, fall back to navigateUp()
        if (!popResult) {
            // A false result means ScheduleFragment was not on the back stack and nothing was
            // popped, so navigateUp moves one level up instead.
            navController.navigateUp()
        }
    } catch (e: IllegalArgumentException) {
        // Navigation errors are only logged; the user stays on the current screen.
        Log.e(this.javaClass.simpleName, "Error navigating back: ${e.message}")
    }
}
