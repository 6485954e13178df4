/*
 * Scrolls a ScrollView or NestedScrollView to the top edge of a tooltip's anchor and then shows
 * the step after a delay. showStep hides the tooltip view and posts this to the step's container.
 * The anchor's position is found by summing left and top offsets through its parents, up to the
 * container. The follow-up task calls showTooltip 350 ms later, which gives the smooth scroll time
 * to run.
 */
package tooltip

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class ScrollToTooltipAnchor(
    private val scrollContainer: ViewGroup,
    private val anchorView: View,
    private val fragment: TooltipDialogFragment,
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    private val step: TooltipStep
) : Runnable {

    override fun run() {
        // Any other container type matches neither branch, so this task neither scrolls nor shows
        // anything.
        when (scrollContainer) {
            is ScrollView -> {
                val offsets = intArrayOf(0, 0)
                TooltipBitmaps.accumulateOffset(anchorView, scrollContainer, offsets)
                scrollContainer.smoothScrollTo(0, offsets[1])
                scrollContainer.postDelayed(
                    ShowTooltipTask(fragment, activity, fragmentManager, step),
                    350
                )
            }

            is NestedScrollView -> {
                val offsets = intArrayOf(0, 0)
                TooltipBitmaps.accumulateOffset(anchorView, scrollContainer, offsets)
                scrollContainer.smoothScrollTo(0, offsets[1])
                scrollContainer.postDelayed(
                    ShowTooltipDelayedTask(
                        fragment,
                        activity,
                        fragmentManager,
                        step
                    ), 350
                )
            }
        }
    }
}
