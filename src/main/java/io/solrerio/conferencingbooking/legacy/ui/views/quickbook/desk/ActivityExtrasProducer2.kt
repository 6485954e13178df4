/*
 * Supplies view-model creation extras from the given producer if present, else the host activity's
 * defaults; requireActivity throws when the fragment has no activity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {

    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
