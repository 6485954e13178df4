/*
 * Supplies the activity's default ViewModel factory, read from the activity each time it is
 * invoked.
 */
package io.solrerio.conferencingbooking.legacy.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider16(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> { override fun invoke() = activity.defaultViewModelProviderFactory }
