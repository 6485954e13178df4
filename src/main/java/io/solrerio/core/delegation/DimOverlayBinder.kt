/*
 * A fun interface, so a lambda can implement this overlay contract.
 */
package io.solrerio.core.delegation

import android.view.View

fun interface DimOverlayBinder {
    fun setOffsetDimOverlayView(
        dimOverlayView: View?,
        percent: Float,
    )
}
