/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.fragment.app.Fragment

internal class FragmentProducer1(private val fragment: Fragment): () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
