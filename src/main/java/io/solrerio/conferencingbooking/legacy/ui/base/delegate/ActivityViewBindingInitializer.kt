/*
 * Function object that inflates a binding from the activity's layout inflater using the supplied
 * factory, calling the factory again on every invocation.
 */
package io.solrerio.conferencingbooking.legacy.ui.base.delegate

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

class ActivityViewBindingInitializer<T : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> T,
    private val activity: AppCompatActivity,
) : () -> T {
    override fun invoke(): T = bindingInflater(activity.layoutInflater)
}
