/*
 * Four navigation callbacks that TooltipStepListener maps onto TooltipDialogFragment step changes.
 */
package tooltip

interface TooltipListener {
    fun onClose()
    fun onReshow()
    fun onNext()
    fun onPrevious()
}
