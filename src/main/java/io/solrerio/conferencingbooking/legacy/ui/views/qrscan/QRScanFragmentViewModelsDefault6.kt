/*
 * Returns the same wrapped fragment on every call, as a plain function value.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import androidx.fragment.app.Fragment

class QRScanFragmentViewModelsDefault6(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
