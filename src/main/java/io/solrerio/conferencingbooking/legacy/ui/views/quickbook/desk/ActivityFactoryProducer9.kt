/*
 * Hands out the host activity's default view-model factory, read on each call; requireActivity
 * throws if the fragment is detached.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProducer9(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
