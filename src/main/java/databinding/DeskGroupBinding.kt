package databinding

import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox

/** Views of component_dialog_filter_capacity, in the order FilterCapacityDialog passes them. */
class DeskGroupBinding(
    val root: MaterialCardView,
    val chkComponentDialogFilterCapacity1: MaterialCheckBox,
    val chkComponentDialogFilterCapacity11: MaterialCheckBox,
    val chkComponentDialogFilterCapacity6: MaterialCheckBox,
    val llComponentDialogFilterCapacity1: LinearLayoutCompat,
    val llComponentDialogFilterCapacity11: LinearLayoutCompat,
    val llComponentDialogFilterCapacity6: LinearLayoutCompat,
)
