/*
 * Runnable that passes a step's anchor, text, arrow flag, position, index and offsets to
 * TooltipDialogFragment.placeTooltip; showTooltip posts it to the anchor so placement waits for
 * that view's queue.
 */
package tooltip

import android.view.View
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding.TooltipContentPosition

class PlaceTooltipTask(
    private val fragment: TooltipDialogFragment,
    private val anchorView: View,
    private val title: String,
    private val message: String,
    private val showArrow: Boolean,
    private val contentPosition: TooltipContentPosition,
    private val stepIndex: Int,
    private val offsets: IntArray
) : Runnable {

    override fun run() {
        fragment.placeTooltip(
            anchorView, title, message, showArrow, contentPosition, stepIndex, offsets
        )
    }
}
