/*
 * Starts the floor plan setup once a finished job reports no error; a failed job changes nothing.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

class ContinueJobCompletionCallback(private val fragment: SpaceFloorPlanFragment) :
    (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error == null)
            fragment.initFloorPlan()
    }

}
