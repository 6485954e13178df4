/*
 * Completion callback attached once floor info loads; it passes its captured floor, desk group and
 * four jobs on to SpaceFloorPlanFragment.continueJobWhenCompleted.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import kotlinx.coroutines.Job

internal class ReloadFloorPlanCompletionHandler(
    private val fragment: SpaceFloorPlanFragment,
    private val floorId: Long,
    private val deskGroupId: Long,
    private val buildingJob: Job,
    private val floorJob: Job,
    private val deskGroupJob: Job,
    private val deskJob: Job,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // A failed or cancelled job with a non-null cause ends the chain here, so
        // continueJobWhenCompleted is reached only with a null cause.
        if (cause == null) {
            SpaceFloorPlanFragment.continueJobWhenCompleted(
                fragment,
                floorId,
                deskGroupId,
                buildingJob,
                floorJob,
                deskGroupJob,
                deskJob,
                null,
            )
        }
    }
}
