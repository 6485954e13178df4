/*
 * Hides the floor plan filter container while the colleague autocomplete reports itself visible
 * and shows it again once it is not, acting as a (view, visible) callback.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import app.binding.SpaceFloorPlanBinding
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.AutoCompleteColleague
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show

class ColleagueVisibilityListener(
    private val binding: SpaceFloorPlanBinding
) : (AutoCompleteColleague, Boolean) -> Unit {
    override fun invoke(view: AutoCompleteColleague, visible: Boolean) {
        if (visible) {
            binding.containerSpaceDeskFloorplanFilter.hide()
        } else {
            binding.containerSpaceDeskFloorplanFilter.show()
        }
    }
}
