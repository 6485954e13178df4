/*
 * Adapts an owner-producing function into a provider that calls it on every invoke and never
 * caches the result.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
  private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
