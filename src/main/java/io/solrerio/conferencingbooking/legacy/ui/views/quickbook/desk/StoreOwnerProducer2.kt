/*
 * Wraps an owner producer, calling it anew on each invocation without caching its result.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProducer2(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
