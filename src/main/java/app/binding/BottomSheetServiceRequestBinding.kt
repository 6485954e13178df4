package app.binding

import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.chip.ChipGroup
import com.google.android.material.divider.MaterialDivider
import io.solrerio.conferencingbooking.legacy.ui.components.image.LinearImageThumbnail

/** Views of component_bottom_sheet_service_request, found by ServiceRequestBottomSheet and handed in as they are. */
class BottomSheetServiceRequestBinding(
    val root: ConstraintLayout,
    val closeButton: AppCompatImageView,
    val submitButton: AppCompatButton,
    val subCategoryGroup: ChipGroup,
    val divider: MaterialDivider,
    val detailEditText: AppCompatEditText,
    val locationEditText: AppCompatEditText,
    val expandCollapseIcon: AppCompatImageView,
    val thumbnail: LinearImageThumbnail,
    val scrollView: ScrollView,
    val detailCount: AppCompatTextView,
    val submitFormDescription: AppCompatTextView,
    val submitFormTitle: AppCompatTextView,
)
