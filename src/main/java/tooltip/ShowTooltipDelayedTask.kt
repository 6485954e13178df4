/*
 * Runnable that calls showTooltip for one step; ScrollToTooltipAnchor posts it with a delay after
 * scrolling a NestedScrollView.
 */
package tooltip

import android.app.Activity
import androidx.fragment.app.FragmentManager

class ShowTooltipDelayedTask(
    private val fragment: TooltipDialogFragment,
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val step: TooltipStep
) : Runnable {

    override fun run() {
        fragment.showTooltip(activity, fragmentManager, step)
    }
}
