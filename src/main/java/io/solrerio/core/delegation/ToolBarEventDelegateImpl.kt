/*
 * Wires a SolrerioToolbar to a NavController. The back button navigates up within the graph, or
 * finishes the hosting Activity at the start destination, and each destination change is passed to
 * an optional callback by its id.
 */
package io.solrerio.core.delegation

import android.app.Activity
import androidx.navigation.NavController
import io.solrerio.core.customview.SolrerioToolbar

internal class ToolBarEventDelegateImpl : ToolbarBinder {

    override fun bindToolbar(
        navController: NavController,
        toolbar: SolrerioToolbar,
        onDestinationChanged: ((destinationId: Int) -> Unit)?
    ) {
        toolbar.onBackClicked {
            val currentDestination = navController.currentDestination
            // A null current destination does not count as the start, so navigateUp is tried.
            // finish only happens when navController.context is an Activity.
            val isStartDestination = currentDestination != null &&
                currentDestination.id == navController.graph.startDestinationId
            if (!isStartDestination) {
                navController.navigateUp()
            } else {
                val activity = (navController.context as? Activity)
                activity?.finish()
            }
        }

        navController.addOnDestinationChangedListener { _, destination, _ ->
            onDestinationChanged?.invoke(destination.id)
        }
    }
}
