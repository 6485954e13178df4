/*
 * Extension returning a FragmentViewBindingDelegate built from this fragment and the given
 * View-to-binding factory.
 */
package io.solrerio.conferencingbooking.legacy.ui.base.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(this, viewBindingFactory)
