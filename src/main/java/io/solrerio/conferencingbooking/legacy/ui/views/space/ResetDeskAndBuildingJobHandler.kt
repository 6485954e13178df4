/*
 * After a successful job, reloads either the desk group or the selected floor's desks, then sets
 * up the floor plan through ResetDeskAndBuildingInitHandler.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

internal class ResetDeskAndBuildingJobHandler(
    private val deskGroupId: Long?,
    private val fragment: SpaceFloorPlanFragment,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause == null) {
            val deskGroupJob = if (deskGroupId != null) {
                fragment.spaceDeskViewModel.getDeskGroupInfo(deskGroupId)
            } else {
                // Without a desk group, desks load for selectedFloor's id, which may be null.
                fragment.loadDesks(fragment.selectedFloor?.id, null)
            }

            deskGroupJob.invokeOnCompletion(ResetDeskAndBuildingInitHandler(fragment))
        }
    }
}
