/*
 * Shows room capacity options as selectable rows. Each row is built from one required text view
 * and bound with the option's displayValue. The row is styled as selected or not by comparing its
 * position with selectedPosition. A tap moves the selection, rebinds the previous and new rows,
 * then calls onCapacityClick with the option and its position. Submitted lists are diffed by
 * apiValue for identity and by equality for contents.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.AmenityItemBinding
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.domain.enumType.RoomCapacity
import app.resources.ColorResources

class CapacityAdapter(
    val onCapacityClick: (capacity: RoomCapacity, position: Int) -> Unit
) : ListAdapter<RoomCapacity, CapacityAdapter.CapacityViewHolder>(CapacityDiffCallback) {

    /**
     * NO_POSITION means nothing is highlighted; the value is read only in onBindViewHolder, so
     * setting it from outside shows no change until the affected rows are rebound.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapacityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_capacity,
            parent,
            false
        )
        // Throws ClassCastException if the item layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        val tvCapacity = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvCapacity)
        // tvCapacity is the only required child; if it is missing, creation fails at once with its
        // resource name instead of hitting a null later.
        if (tvCapacity == null) {
            val resourceName = view.resources.getResourceName(R.id.tvCapacity)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return CapacityViewHolder(AmenityItemBinding(root, root, tvCapacity, 1))
    }

    override fun onBindViewHolder(holder: CapacityViewHolder, position: Int) {
        val capacity = getItem(position)
        val isSelected = position == selectedPosition
        holder.binding.apply {
            (tvCapacity as MaterialTextView).text = capacity.displayValue

            // Styling is reset in both branches because holders are recycled and would otherwise
            // keep another row's highlight.
            if (isSelected) {
                (tvCapacity as MaterialTextView).setTextColor(
                    ContextCompat.getColor(root.context, R.color.primaryOrange)
                )
                (rootItemFloor as ConstraintLayout).setBackgroundResource(ColorResources.gray_100)

            } else {
                (tvCapacity as MaterialTextView).setTextColor(
                    ContextCompat.getColor(root.context, R.color.text_default)
                )
                (rootItemFloor as ConstraintLayout).setClickableItemBackground(root.context)
            }
        }

        holder.itemView.setOnClickListener {
            // The old position is saved first so that row can be notified too; with row 1 selected
            // and row 4 tapped, rows 1 and 4 rebind, row 4 turns orange, and onCapacityClick then
            // gets row 4's option and 4.
            val previous = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            onCapacityClick(capacity, selectedPosition)
        }
    }

    inner class CapacityViewHolder(val binding: AmenityItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    object CapacityDiffCallback : DiffUtil.ItemCallback<RoomCapacity>() {
        override fun areItemsTheSame(oldItem: RoomCapacity, newItem: RoomCapacity): Boolean {
            return oldItem.apiValue == newItem.apiValue
        }

        override fun areContentsTheSame(oldItem: RoomCapacity, newItem: RoomCapacity): Boolean {
            return oldItem == newItem
        }
    }
}
