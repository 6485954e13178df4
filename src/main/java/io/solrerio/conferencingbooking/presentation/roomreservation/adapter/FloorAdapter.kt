/*
 * Lists floors as selectable rows. Each row shows the floor name in secondView, and the row at
 * selectedPosition gets orange text and a gray_100 background on firstView. A tap records the new
 * position, rebinds the old and new rows, then calls onFloorClick. Submitted lists are diffed by
 * floor id and by equality.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FloorItemBinding
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.domain.model.Floor
import app.resources.ColorResources

class FloorAdapter(
    val onFloorClick: (floor: Floor, position: Int) -> Unit
) : ListAdapter<Floor, FloorAdapter.FloorViewHolder>(FloorDiffCallback) {
    var selectedPosition = RecyclerView.NO_POSITION


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        // Binding creation is handed to FloorItemBinding.inflateFloorItem; the parent must be a
        // RecyclerView, or the cast throws ClassCastException.
        val binding = FloorItemBinding.inflateFloorItem(
            LayoutInflater.from(parent.context),
            parent as RecyclerView
        )
        return FloorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
        val floor = getItem(position)
        val isSelected = position == selectedPosition

        holder.binding.apply {
            (secondView as MaterialTextView).text = floor.name
            // Both branches restyle the row so that a recycled holder never keeps a previous
            // highlight.
            if (isSelected) {
                (secondView as MaterialTextView).setTextColor(
                    ContextCompat.getColor(root.context, R.color.primaryOrange)
                )
                (firstView as ConstraintLayout).setBackgroundResource(ColorResources.gray_100)

            } else {
                (secondView as MaterialTextView).setTextColor(
                    ContextCompat.getColor(root.context, R.color.text_default)
                )
                (firstView as ConstraintLayout).setClickableItemBackground(root.context)
            }
        }

        holder.itemView.setOnClickListener {
            val previous = selectedPosition
            // The position is read when the click happens, not when the row is bound, so it is
            // current even if rows have shifted; floor is still the item captured at bind time.
            selectedPosition = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            onFloorClick(floor, selectedPosition)
        }
    }

    inner class FloorViewHolder(val binding: FloorItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    object FloorDiffCallback : DiffUtil.ItemCallback<Floor>() {
        override fun areItemsTheSame(oldItem: Floor, newItem: Floor): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Floor, newItem: Floor): Boolean {
            return oldItem == newItem
        }
    }

}
