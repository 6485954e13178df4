package databinding

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

/** Views of view_dialog_filter_desk_group, as FilterDeskGroupDialog finds and passes them. */
class DialogFilterDeskGroupBinding(val root: MaterialCardView, val recyclerView: RecyclerView)
