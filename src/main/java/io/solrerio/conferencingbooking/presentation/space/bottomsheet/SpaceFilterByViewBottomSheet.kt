/*
 * Shows a bottom sheet with two text options that switch between the list view and the floor-plan
 * view of spaces. Construction inflates the layout, binds the two options and marks the list
 * option selected by default. A tap flips both selected flags and reports the matching
 * SpaceDeskViewType to clickedListener. setData only updates the flags and reports nothing.
 */
package io.solrerio.conferencingbooking.presentation.space.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.TextPairBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.enumType.SpaceDeskViewType

class SpaceFilterByViewBottomSheet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomSheetLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: TextPairBinding

    var clickedListener: ((SpaceDeskViewType) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.bottom_sheet_space_filter_by_view, this, false
        )
        addView(view)

        // Bind the inflated layout, failing on the first missing child view
        ViewBindings.findChildViewById<TextView>(view, R.id.tvFloorLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvFloorLabel)
            )
        // The label lookup above only checks that the view is present and does not keep it; the
        // two option views found here become the pair binding.
        val tvFloorPlanView = ViewBindings.findChildViewById<TextView>(view, R.id.tvFloorPlanView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvFloorPlanView)
            )
        val tvListView = ViewBindings.findChildViewById<TextView>(view, R.id.tvListView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvListView)
            )
        // Judging by the listeners below, second acts as the list-view option and first as the
        // floor-plan option.
        binding = TextPairBinding(tvFloorPlanView, tvListView)
        // Default state is list view selected; first keeps whatever selected state the layout
        // gives it.
        binding.second.isSelected = true
        // Each click sets both flags so exactly one option appears selected, then notifies the
        // listener if one is set.
        binding.second.setOnClickListener {
            binding.second.isSelected = true
            binding.first.isSelected = false
            clickedListener?.invoke(SpaceDeskViewType.LIST_VIEW)
        }
        binding.first.setOnClickListener {
            binding.second.isSelected = false
            binding.first.isSelected = true
            clickedListener?.invoke(SpaceDeskViewType.FLOORPLAN_VIEW)
        }
    }

    fun setData(selectedViewType: SpaceDeskViewType) {
        // Any value other than LIST_VIEW selects the floor-plan option. The listener is not
        // called, so restoring state this way does not fire a click.
        if (selectedViewType == SpaceDeskViewType.LIST_VIEW) {
            binding.second.isSelected = true
            binding.first.isSelected = false
        } else {
            binding.second.isSelected = false
            binding.first.isSelected = true
        }
    }

    fun setOnClickedListener(listener: (SpaceDeskViewType) -> Unit) {
        clickedListener = listener
    }
}
