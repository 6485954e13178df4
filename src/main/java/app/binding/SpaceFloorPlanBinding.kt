/*
 * Bundles ten views of the floor-plan screen so they can be passed around as one value. The class
 * has no behaviour beyond nine read-only aliases, and each alias returns the same constructor
 * property on every read.
 */
package app.binding

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.otaliastudios.zoom.ZoomLayout
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonBookSquare
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.LegacyDeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.AutoCompleteColleague

/**
 * Views of fragment_space_floor_plan, found by SpaceFloorPlanFragment and handed in as they are. The
 * getters below read the same views under the names the floor-plan helpers give them.
 */
class SpaceFloorPlanBinding(
    val root: ConstraintLayout,
    val amenityButton: ButtonBookSquare,
    val buildingButton: ButtonBookSquare,
    val floorButton: ButtonBookSquare,
    val viewButton: ButtonBookSquare,
    val containerSpaceDeskFloorplanFilter: MaterialCardView,
    val canvas: LegacyDeskCanvas,
    val colleagueSearch: AutoCompleteColleague,
    val progress: ProgressBar,
    val zoomLayout: ZoomLayout,
) {
    /**
     * profileFilterButton returns the amenity button, not a separate control. viewButton, root and
     * containerSpaceDeskFloorplanFilter have no alias, so they are reached only by their
     * constructor names.
     */
    val profileFilterButton get() = amenityButton
    val buildingFilterButton get() = buildingButton
    val floorFilterButton get() = floorButton
    /**
     * Two aliases point at canvas and two at colleagueSearch, so a change made through either name
     * appears on the same view.
     */
    val deskCanvas get() = canvas
    val floorPlanView get() = canvas
    val findColleagueView get() = colleagueSearch
    val autoCompleteColleague get() = colleagueSearch
    val pbSpaceFloorPlan get() = progress
    val floorPlanContainer get() = zoomLayout
}
