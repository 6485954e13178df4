package io.solrerio.conferencingbooking.legacy.ui.views.space

class AmenitiesFilterErrorHandler(private val fragment: SpaceFloorPlanFragment) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Null means setDeskProfileList completed normally; failed or cancelled jobs skip reloading
        // desks.
        if (e == null) {
            fragment.loadDesks(fragment.selectedFloor?.id, fragment.currentDeskGroup?.id)
                .invokeOnCompletion(ContinueJobCompletionCallback(fragment))
        }
    }
}
