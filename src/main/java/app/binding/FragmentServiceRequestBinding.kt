package app.binding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of fragment_service_request, found by ServiceRequestFragment and handed in as they are. */
class FragmentServiceRequestBinding(
    val root: ConstraintLayout,
    val btnServiceRequestBack: AppCompatButton,
    val rvCategoryServiceRequest: RecyclerView,
    val tvServiceReqDes: AppCompatTextView,
)
