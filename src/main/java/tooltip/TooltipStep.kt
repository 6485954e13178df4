/*
 * One tour step with an anchor, text, a group-ending flag and a content position; offset,
 * container and offsets are fixed at 0, null and an empty array.
 */
package tooltip

import android.view.View
import android.view.ViewGroup
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding.TooltipContentPosition

class TooltipStep(
    val anchor: View?,
    val title: String,
    val description: String,
    val endsGroup: Boolean = false,
    val contentPosition: TooltipContentPosition = TooltipContentPosition.UNDEFINED
) {
    val offset: Int = 0
    val container: ViewGroup? = null
    val offsets: IntArray = intArrayOf()
}
