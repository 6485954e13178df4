/*
 * Returns the hosting activity's default view model factory on each call; requireActivity throws
 * if the fragment has no activity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentActivityFactoryFallbackProvider(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
