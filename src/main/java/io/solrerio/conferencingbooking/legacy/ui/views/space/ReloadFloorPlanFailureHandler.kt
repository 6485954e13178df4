/*
 * Passes every cause, null or not, with its captured ids and jobs to
 * SpaceFloorPlanFragment.continueJobWhenCompleted, so that method must handle failure and
 * cancellation itself; its body matches ReloadFloorPlanCancelHandler.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import kotlinx.coroutines.Job

internal class ReloadFloorPlanFailureHandler(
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
