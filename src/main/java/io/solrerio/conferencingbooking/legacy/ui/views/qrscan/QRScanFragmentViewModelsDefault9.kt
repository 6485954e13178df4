/*
 * Picks the creation extras for a view model. Extras from extrasProducer win when that producer
 * exists and returns non-null. Otherwise the owner's default extras are used, and otherwise
 * CreationExtras.Empty.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class QRScanFragmentViewModelsDefault9(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val blockExtras = extrasProducer?.invoke()
        if (blockExtras != null) {
            return blockExtras
        }
        // The owner is resolved only when no explicit extras were given.
        val owner = ownerDelegate.value
        return owner.let {
            (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
