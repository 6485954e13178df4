package binding

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Views of dialog_filter_pref_location that FilterPrefLocationDialog keeps, found there and handed in as they are. */
class FilterPrefLocationDialogBinding(
    val root: MaterialCardView,
    val boxDialogFilterPrefLocationBuilding: LinearLayoutCompat,
    val boxDialogFilterPrefLocationFloor: LinearLayoutCompat,
    val btnDialogFilterPrefLocationApply: MaterialButton,
    val btnDialogFilterPrefLocationBack: MaterialButton,
    val rvDialogFilterPrefLocationInputBuilding: RecyclerView,
    val rvDialogFilterPrefLocationInputFloor: RecyclerView,
    val tvDialogFilterPrefLocationInputBuilding: MaterialTextView,
    val tvDialogFilterPrefLocationInputFloor: MaterialTextView,
)
