/*
 * Hands out the hosting activity's ViewModelStore, so view models kept there are shared with the
 * activity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentActivityStoreFallbackProvider(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
