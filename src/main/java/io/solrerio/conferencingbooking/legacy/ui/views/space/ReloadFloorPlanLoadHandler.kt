/*
 * First step of a floor plan reload chain: when the awaited job succeeds, it requests floor info
 * for floorId and attaches ReloadFloorPlanCompletionHandler with the same ids and jobs.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import kotlinx.coroutines.Job

internal class ReloadFloorPlanLoadHandler(
    private val fragment: SpaceFloorPlanFragment,
    private val buildingId: Long,
    private val floorId: Long,
    private val deskGroupId: Long,
    private val buildingJob: Job,
    private val floorJob: Job,
    private val deskGroupJob: Job,
    private val deskJob: Job,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // With a non-null cause nothing is requested, and the chain ends without reaching
        // continueJobWhenCompleted.
        if (cause == null) {
            fragment.spaceDeskViewModel.getFloorInfo(floorId)
                .invokeOnCompletion(
                    ReloadFloorPlanCompletionHandler(
                        fragment,
                        floorId,
                        deskGroupId,
                        buildingJob,
                        floorJob,
                        deskGroupJob,
                        deskJob,
                    )
                )
        }
    }
}
