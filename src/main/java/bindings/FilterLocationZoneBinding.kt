package bindings

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import io.solrerio.conferencingbooking.legacy.ui.components.spinner.SolrerioSpinner

/** Views of view_dialog_filter_location_zone, found by FilterLocationZoneDialog and handed in as they are. */
class FilterLocationZoneBinding(
    val root: MaterialCardView,
    val btnApply: MaterialButton,
    val btnBack: MaterialButton,
    val buildingSpinner: SolrerioSpinner,
    val floorSpinner: SolrerioSpinner,
    val groupSpinner: SolrerioSpinner,
    val rvBuilding: RecyclerView,
    val rvFloor: RecyclerView,
    val rvGroup: RecyclerView,
)
