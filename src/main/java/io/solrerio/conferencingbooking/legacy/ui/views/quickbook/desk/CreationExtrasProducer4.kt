/*
 * Picks creation extras in order: the given producer, then the lazily resolved owner's defaults if
 * it offers them, else empty extras; reading ownerLazy.value resolves the owner.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {

    override operator fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
