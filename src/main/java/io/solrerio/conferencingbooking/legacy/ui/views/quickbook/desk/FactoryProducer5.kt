/*
 * Chooses the view-model factory: the lazily resolved owner's default factory when that owner
 * offers one, otherwise this fragment's own default factory. Reading ownerLazy.value resolves the
 * owner on first access.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FactoryProducer5(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
): () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory =
        (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
