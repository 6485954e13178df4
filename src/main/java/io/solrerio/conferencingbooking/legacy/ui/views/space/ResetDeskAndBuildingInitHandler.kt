/*
 * Runs fragment.initFloorPlan once the awaited job ends without a cause; failures and
 * cancellations skip it.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

internal class ResetDeskAndBuildingInitHandler(
    private val fragment: SpaceFloorPlanFragment,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause == null) {
            fragment.initFloorPlan()
        }
    }
}
