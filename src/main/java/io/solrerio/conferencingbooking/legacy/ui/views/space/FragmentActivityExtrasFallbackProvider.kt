/*
 * Supplies view model creation extras from the given producer, or from the hosting activity's
 * defaults when no producer exists; requireActivity throws if the fragment is unattached.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentActivityExtrasFallbackProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: (fragment.requireActivity().defaultViewModelCreationExtras)
    }
}
