/*
 * Supplies CreationExtras for a view model lookup. It tries the given producer first, then the
 * owner's default extras, and falls back to CreationExtras.Empty.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
  /**
   * The lazy owner is resolved only when no producer was passed in.
   */
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke()
      ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
      ?: CreationExtras.Empty
}
