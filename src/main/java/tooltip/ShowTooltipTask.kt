/*
 * Runnable that calls showTooltip for one step; ScrollToTooltipAnchor posts it 350 ms after it
 * starts scrolling a ScrollView.
 */
package tooltip

import android.app.Activity
import androidx.fragment.app.FragmentManager

class ShowTooltipTask(
    private val fragment: TooltipDialogFragment,
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val step: TooltipStep
) : Runnable {

    override fun run() {
        fragment.showTooltip(activity, fragmentManager, step)
    }
}
