/*
 * Returns the producer's extras when a producer is present, otherwise the hosting activity's
 * default creation extras, which requires the fragment to be attached.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: (fragment.requireActivity().defaultViewModelCreationExtras)
    }
}
