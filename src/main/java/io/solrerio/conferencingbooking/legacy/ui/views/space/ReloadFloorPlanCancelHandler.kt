/*
 * Completion callback that forwards any cause, null included, to
 * SpaceFloorPlanFragment.continueJobWhenCompleted with its captured floor, desk group and job
 * references, unlike ReloadFloorPlanCompletionHandler, which forwards only on success.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import kotlinx.coroutines.Job

internal class ReloadFloorPlanCancelHandler(
    private val fragment: SpaceFloorPlanFragment,
    private val floorId: Long,
    private val deskGroupId: Long,
    private val buildingJob: Job,
    private val floorJob: Job,
    private val deskGroupJob: Job,
    private val deskJob: Job,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        SpaceFloorPlanFragment.continueJobWhenCompleted(
            fragment,
            floorId,
            deskGroupId,
            buildingJob,
            floorJob,
            deskGroupJob,
            deskJob,
            cause,
        )
    }
}
