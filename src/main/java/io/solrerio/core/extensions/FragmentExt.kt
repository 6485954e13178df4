package io.solrerio.core.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import io.solrerio.conferencingbooking.legacy.ui.base.delegate.viewBinding as bindingDelegate

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) = bindingDelegate(viewBindingFactory)

/** Collects [data] on the view's lifecycle while at least STARTED, as the activity version does. */
fun <T> Fragment.observeFlow(data: Flow<T>, onChanged: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            data.collect { onChanged(it) }
        }
    }
}
