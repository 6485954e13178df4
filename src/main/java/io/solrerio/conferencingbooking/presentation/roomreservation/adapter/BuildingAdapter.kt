/*
 * Shows buildings as rows, highlights one selected row and reports taps to the caller. ListAdapter
 * diffs each submitted list with BuildingDiffCallback. onCreateViewHolder builds each row's
 * binding by hand from the inflated layout. onBindViewHolder fills in the name and address and
 * styles the row by comparing its position with selectedPosition. Taps go through
 * BuildingClickListener, which moves selectedPosition, rebinds the old and new rows and then calls
 * onBuildingClick.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemBuildingBinding
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.domain.model.Building
import app.resources.ColorResources

class BuildingAdapter(
    val onBuildingClick: (building: Building, position: Int) -> Unit
) : ListAdapter<Building, BuildingAdapter.BuildingViewHolder>(BuildingDiffCallback) {

    /**
     * Position of the highlighted row, or NO_POSITION when no row is highlighted; it is tracked by
     * index, not by building id, and is read only when a row is bound.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuildingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_building,
            parent,
            false
        )
        // The layout's root must be a LinearLayoutCompat, or this cast throws ClassCastException.
        val root = view as LinearLayoutCompat
        // Id reported when a required child view is missing
        var missingId = R.id.tv_building_address
        val tvBuildingAddress = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_building_address)
        if (tvBuildingAddress != null) {
            // Moved on before the next lookup, so if the name view is missing the exception names
            // it and not the address view.
            missingId = R.id.tv_building_name
            val tvBuildingName = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_building_name)
            if (tvBuildingName != null) {
                val binding = ItemBuildingBinding(root, root, tvBuildingAddress, tvBuildingName)
                return BuildingViewHolder(binding)
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // the first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: BuildingViewHolder, position: Int) {
        val building = getItem(position)
        val isSelected = position == selectedPosition
        holder.binding.apply {
            (tvBuildingName as MaterialTextView).text = building.name
            (tvBuildingAddress as MaterialTextView).text = building.address

            // Both branches set text color and background because recycled holders keep the
            // styling of the row they showed before; with selectedPosition 3, only row 3 gets the
            // orange name and the gray_100 background.
            if (isSelected) {
                (tvBuildingName as MaterialTextView).setTextColor(
                    ContextCompat.getColor(root.context, R.color.primaryOrange)
                )
                rootItemBuilding.setBackgroundResource(ColorResources.gray_100)

            } else {
                (tvBuildingName as MaterialTextView).setTextColor(
                    ContextCompat.getColor(root.context, R.color.text_default)
                )
                rootItemBuilding.setClickableItemBackground(root.context)
            }
        }

        // A new listener is set on every bind and holds this holder and the building bound now, so
        // a tap reports the item currently shown.
        holder.itemView.setOnClickListener(BuildingClickListener(this, holder, building))
    }

    inner class BuildingViewHolder(val binding: ItemBuildingBinding) :
        RecyclerView.ViewHolder(binding.root)

    object BuildingDiffCallback : DiffUtil.ItemCallback<Building>() {
        override fun areItemsTheSame(oldItem: Building, newItem: Building): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Building, newItem: Building): Boolean {
            return oldItem == newItem
        }
    }
}
