/*
 * Yields the view-model store of the lazily resolved owner, resolving that owner on first access.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer3(private val ownerLazy: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
