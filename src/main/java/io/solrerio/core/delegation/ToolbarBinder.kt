/*
 * Contract for wiring a toolbar to a NavController; onNavigate is optional and defaults to null.
 */
package io.solrerio.core.delegation

import androidx.navigation.NavController
import io.solrerio.core.customview.SolrerioToolbar

interface ToolbarBinder {
    fun bindToolbar(
        navController: NavController,
        solrerioToolbar: SolrerioToolbar,
        onNavigate: ((dest: Int) -> Unit)? = null
    )
}
