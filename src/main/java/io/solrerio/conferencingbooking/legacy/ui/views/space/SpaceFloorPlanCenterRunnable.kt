/*
 * Pans the fragment's zoom layout to an offset taken from the given coordinates, then zooms in to
 * 2.5 times the current zoom, with both steps animated.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

class SpaceFloorPlanCenterRunnable(
    private val fragment: SpaceFloorPlanFragment,
    private val posX: Int,
    private val posY: Int
) : Runnable {
    override fun run() {
        val binding = fragment.vBinding
        binding.zoomLayout.panTo(-(posX * 2f), -posY.toFloat(), true)
        binding.zoomLayout.zoomTo(binding.zoomLayout.zoom * 2.5f, true)
    }
}
