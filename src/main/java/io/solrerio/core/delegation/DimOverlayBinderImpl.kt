/*
 * Shows a nullable dim overlay with alpha equal to percent, or hides it.
 */
package io.solrerio.core.delegation

import android.view.View

class DimOverlayBinderImpl: DimOverlayBinder {
    override fun setOffsetDimOverlayView(dimOverlayView: View?, percent: Float) {
        dimOverlayView?.let {
            // Hides at 0.1 or below: 0.05 gives GONE, while 0.5 shows at alpha 0.5.
            if (percent > 0.1) {
                it.visibility = View.VISIBLE
                it.alpha = percent
            } else {
                it.visibility = View.GONE
            }
        }
    }

}
