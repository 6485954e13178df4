/*
 * Reacts to every NavController destination change by running a delayed block on MainActivity. The
 * four top-level fragments share one block, and every other destination gets a second block.
 */
package io.solrerio.conferencingbooking.presentation

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.delayed

/**
 * Holds a reference to the activity it updates and must be added to its NavController to receive
 * changes.
 */
class NavigationListener(private val activity: MainActivity) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Top-level destinations and all other destinations get different delayed UI updates
        activity.run {
            when (destination.id) {
                R.id.scheduleFragment,
                R.id.scanFragment,
                R.id.spaceFragment,
                R.id.meFragment -> delayed {
                }
                else -> delayed {
                }
            }
        }
    }
}
