package app.binding

import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.textview.MaterialTextView

/** Views of item_building, found by BuildingAdapter and handed in as they are. */
class ItemBuildingBinding(
    val root: LinearLayoutCompat,
    val rootItemBuilding: LinearLayoutCompat,
    val tvBuildingAddress: MaterialTextView,
    val tvBuildingName: MaterialTextView,
)
