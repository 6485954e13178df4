/*
 * Returns the host activity's view-model store, so view models kept there are shared with the
 * activity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProducer7(private val fragment: Fragment): () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
