package io.solrerio.conferencingbooking.legacy.ui.base.delegate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** Drops the cached binding once the fragment's view lifecycle owner is gone. */
class FragmentBindingObserver(
    private val delegate: FragmentViewBindingDelegate<*>,
) : Observer<LifecycleOwner?> {
    override fun onChanged(value: LifecycleOwner?) {
        // Only null clears the binding; a new non-null owner leaves it unchanged.
        if (value == null) delegate.binding = null
    }
}
