/*
 * Runs a step-by-step tooltip tour in a full-screen, transparent dialog whose content is a
 * TooltipView. The companion's showStep clamps the step index and finds its group with
 * findGroupRange. It then either calls showTooltip directly or first scrolls the step's container.
 * showTooltip attaches the fragment if needed and has placeTooltip draw the step.
 * TooltipStepListener, set on the view, routes navigation back into showStep, showPrevious and
 * dismissTooltip, which all share the steps, currentIndex and group bounds held here.
 */
package tooltip

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding.TooltipBuilder
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding.TooltipContentPosition

class TooltipDialogFragment : DialogFragment() {

    /**
     * Read from the "BUILDER" argument; while it is null, back presses are ignored and
     * setCancelable is never called.
     */
    var builder: TooltipBuilder? = null
    var tooltipTag: String? = null
    /**
     * This is lateinit and is not assigned in this class, so it must be set before showPrevious or
     * the listener's reshow, next or previous paths run.
     */
    lateinit var mFragmentManager: FragmentManager
    /**
     * showStep also sets this to true when a scroll task will show the step, which skips its own
     * direct showTooltip call.
     */
    var tourFinished: Boolean = false
    var steps = ArrayList<TooltipStep>()
    /**
     * This is -1 until showStep clamps it into 0 until steps.size, using 0 for an empty list.
     */
    var currentIndex: Int = -1
    /**
     * Inclusive group bounds from findGroupRange, passed to TooltipView.show and checked by
     * onReshow.
     */
    var groupStart: Int = -1
    var groupEnd: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // API 33 added the typed getParcelable; older releases use the deprecated form.
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            args?.getParcelable("BUILDER", TooltipBuilder::class.java)
        else
            @Suppress("DEPRECATION") args?.getParcelable("BUILDER")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(requireContext(), R.style.Theme_Solrerio_Tooltip) {
            // Back steps backward only when the builder is cancelable; with no super call, back
            // never closes the dialog.
            override fun onBackPressed() {
                if (builder?.isCancelable == true)
                    showPrevious()
            }
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val tooltipView = TooltipView(requireActivity(), builder)
        tooltipView.setTooltipListener(TooltipStepListener(this))
        builder?.let { setCancelable(it.isCancelable) }
        return tooltipView
    }

    override fun onStart() {
        super.onStart()
        // No background, no dim and a full-window size let the TooltipView cover the screen.
        dialog!!.window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setDimAmount(0.0f)
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun placeTooltip(
        anchorView: View?,
        title: String,
        message: String,
        showArrow: Boolean,
        contentPosition: TooltipContentPosition,
        stepIndex: Int,
        offsets: IntArray,
        tooltipViewHeight: Int = 0
    ) {
        // If view is not yet a TooltipView, or if show throws, the step is simply not drawn.
        try {
            (view as TooltipView).show(
                anchorView, title, message, showArrow, groupStart, groupEnd,
                currentIndex, steps.size, contentPosition, stepIndex, offsets, tooltipViewHeight
            )
        } catch (_: Throwable) {
        }
    }

    fun dismissTooltip() {
        // A failure, such as view not being a TooltipView, is logged; on success the view is
        // hidden and its snapshot is recycled and cleared.
        try {
            this.dismiss()
            val tooltipView = view as TooltipView
            tooltipView.visibility = View.GONE
            tooltipView.snapshot?.recycle()
            tooltipView.snapshot = null
        } catch (e: Exception) {
            e.stackTraceToString()?.let { Log.e("f", it) }
        }
    }

    fun showPrevious() {
        // Example: index 3 reruns showStep at 2, which recomputes the group; at 0 or below, the
        // index is only reset to 0.
        if (currentIndex > 0)
            showStep(this, activity, mFragmentManager, tooltipTag, steps, currentIndex - 1)
        else
            currentIndex = 0
    }

    fun showTooltip(
        activity: Activity?,
        fragmentManager: FragmentManager,
        step: TooltipStep
    ) {
        if (activity == null || activity.isFinishing) return
        // If the fragment is not yet added, it is shown under tag "f"; if it is added but hidden,
        // a transaction shows it. An IllegalStateException, as thrown after state is saved, ends
        // the call without drawing the step.
        if (!isVisible) {
            try {
                if (isAdded() == false)
                    show(fragmentManager, "f")
                else if (isHidden) {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.show(this)
                    fragmentTransaction.commit()
                }
            } catch (_: IllegalStateException) {
                return
            }
        }

        val title = step.title
        val message = step.description
        // endsGroup doubles as showArrow, and step.offset is passed on as stepIndex.
        val showArrow = step.endsGroup
        val contentPosition = step.contentPosition
        val stepIdex = step.offset
        val offsets = step.offsets
        val anchorView = step.anchor

        // With an anchor, placement is posted to it, so it runs after work already queued on that
        // view.
        if (anchorView == null)
            placeTooltip(
                null,
                title,
                message,
                showArrow,
                contentPosition,
                stepIdex,
                offsets,
            )
        else
            anchorView.post(
                PlaceTooltipTask(
                    this, anchorView, title, message, showArrow,
                    contentPosition, stepIdex, offsets
                )
            )
    }

    companion object {
        private const val defaultIndex = 0

        fun showStep(
            fragment: TooltipDialogFragment,
            activity: FragmentActivity?,
            fragmentManager: FragmentManager,
            tag: String?,
            steps: ArrayList<TooltipStep>,
            index: Int
        ) {
            if (activity == null || activity.isFinishing) return
            try {
                fragment.steps = steps
                fragment.tooltipTag = tag
                // Out-of-range indexes fall back to 0: with 3 steps, an index of 5 or -1 becomes
                // 0.
                fragment.currentIndex = if (index < 0 || index >= steps.size)
                    defaultIndex
                else
                    index
                fragment.tourFinished = false
                val stepGroup = findGroupRange(
                    fragment.currentIndex,
                    steps
                )
                fragment.groupStart = stepGroup.first
                fragment.groupEnd = stepGroup.second
                // After clamping, this holds only for an empty list (index 0 == lastIndex + 1),
                // which ends the tour without showing anything.
                if (fragment.currentIndex == steps.lastIndex + 1)
                    fragment.tourFinished = true

                if (!fragment.tourFinished) {
                    val step = steps[fragment.currentIndex]
                    val container = step.container
                    if (container != null) {
                        val anchor = step.anchor
                        // The view stays invisible while ScrollToTooltipAnchor scrolls and later
                        // shows the step.
                        if (anchor != null) {
                            (fragment.view as TooltipView).setVisibility(View.INVISIBLE)
                            container.post(
                                ScrollToTooltipAnchor(
                                    container,
                                    anchor,
                                    fragment,
                                    activity,
                                    fragmentManager,
                                    step
                                )
                            )
                            fragment.tourFinished = true
                        } else
                            fragment.tourFinished = false
                    }
                    if (!fragment.tourFinished)
                        fragment.showTooltip(activity, fragmentManager, fragment.steps[fragment.currentIndex])
                }
            } catch (e: java.lang.Exception) {
                // Any failure, such as fragment.view not being a TooltipView, is logged and the
                // dialog is dismissed.
                e.stackTraceToString()?.let { Log.e("f", it) }
                fragment.dismiss()
            }
        }

        // Splits the steps into groups, each ending at a step marked endsGroup,
        // and returns the start and end index of the group holding currentIndex.
        fun findGroupRange(
            currentIndex: Int,
            steps: List<TooltipStep>
        ): Pair<Int, Int> {
            // Example: endsGroup flags F,T,F,F,T,F give (0,1), (2,4) and a trailing (5,5), and
            // index 3 returns (2,4). An index in no group gets (beginGroup, lastIndex), which is
            // (0,-1) for an empty list.
            var beginGroup = 0
            val groups = ArrayList<Pair<Int, Int>>()
            steps.forEachIndexed { index, step ->
                if (step.endsGroup) {
                    groups.add(Pair(beginGroup, index))
                    beginGroup = index + 1
                }
            }
            if (beginGroup <= steps.lastIndex)
                groups.add(Pair(beginGroup, steps.lastIndex))
            return groups.find { (start, end) ->
                currentIndex in start..end
            } ?: Pair(beginGroup, steps.lastIndex)
        }
    }
}
