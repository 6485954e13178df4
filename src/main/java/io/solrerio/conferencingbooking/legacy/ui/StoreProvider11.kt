/*
 * Hands back the activity's ViewModelStore each time it is invoked as a zero-argument provider.
 */
package io.solrerio.conferencingbooking.legacy.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProvider11(private val activity: ComponentActivity) : Function0<ViewModelStore> { override fun invoke() = activity.viewModelStore }
