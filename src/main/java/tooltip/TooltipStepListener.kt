/*
 * Turns TooltipListener callbacks into step changes on one TooltipDialogFragment, reading its
 * index, group bounds and step list on each call.
 */
package tooltip

class TooltipStepListener(private val fragment: TooltipDialogFragment) : TooltipListener {

    override fun onClose() {
        fragment.dismissTooltip()
    }

    override fun onReshow() {
        val stepStart = fragment.groupStart
        val stepEnd = fragment.groupEnd
        val currentIndex = fragment.currentIndex
        // Inside the current group, reshow jumps to the group's last step: with bounds 2..4 and
        // index 3, step 4 is shown. Otherwise the tooltip is dismissed.
        if (currentIndex !in stepStart..stepEnd)
            fragment.dismissTooltip()
        else
            TooltipDialogFragment.showStep(
                fragment,
                fragment.activity,
                fragment.mFragmentManager,
                fragment.tooltipTag,
                fragment.steps,
                fragment.groupEnd
            )
    }

    override fun onNext() {
        // Past the last step, the tooltip is dismissed instead.
        if (fragment.currentIndex + 1 < fragment.steps.size) {
            TooltipDialogFragment.showStep(
                fragment,
                fragment.activity,
                fragment.mFragmentManager,
                fragment.tooltipTag,
                fragment.steps,
                fragment.currentIndex + 1
            )
        } else
            fragment.dismissTooltip()
    }

    override fun onPrevious() {
        fragment.showPrevious()
    }
}
