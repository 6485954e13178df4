/*
 * Resolves the activity's ViewModelStore when invoked, scoping stored view models to the activity
 * rather than the fragment.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentActivityStoreProvider(
    private val fragment: Fragment
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
