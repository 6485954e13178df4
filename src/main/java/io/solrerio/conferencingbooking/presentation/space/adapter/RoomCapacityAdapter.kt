/*
 * Shows room capacity options as a single-selection chip list. A tap stores its position, rebinds
 * all rows and passes only the tapped RoomCapacity to the callback, without its position. Each row
 * shows displayValue in either the orange-outlined selected text view or the gray-bordered
 * unselected one, depending on whether its position matches selectedPosition.
 */
package io.solrerio.conferencingbooking.presentation.space.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterBuildingItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.enumType.RoomCapacity

/**
 * The callback is internal, so other code in the same module can read it from the adapter.
 */
class RoomCapacityAdapter(internal val onRoomCapacityClick: (roomCapacity: RoomCapacity) -> Unit) :
    ListAdapter<RoomCapacity, RoomCapacityAdapter.RoomCapacityViewHolder>(RoomCapacityDiffCallback()) {

    /**
     * Stores an index, not a capacity, so replacing the list keeps the highlight on whatever item
     * sits at that index.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    inner class RoomCapacityViewHolder(val binding: FilterBuildingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener{
                // Taps made while the holder has no position, such as during removal or pending
                // updates, are ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    selectedPosition = pos
                    // All rows are rebound because the old selection must be repainted as
                    // unselected as well.
                    notifyDataSetChanged()
                    onRoomCapacityClick(getItem(pos))
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomCapacityViewHolder {
        val binding =
            FilterBuildingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RoomCapacityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RoomCapacityViewHolder, position: Int) {
        val item = getItem(position)
        val with = holder.binding
        val context = with.root.context

        val orange = context.getColor(R.color.primaryOrange)
        val lightOrange =
            context.getColor(R.color.gray_400)

        // Both views' visibility is set in each branch since recycled holders may show either one.
        if (position == selectedPosition) {
            with.nameText.visibility = View.VISIBLE
            with.nameUnselectedText.visibility = View.GONE
            with.nameText.text = item.displayValue
            with.nameText.setTextColor(orange)
            with.nameText.setBackgroundResource(R.drawable.bg_rounded_orange_outline)
        } else {
            with.nameUnselectedText.visibility = View.VISIBLE
            with.nameText.visibility = View.GONE
            (with.nameUnselectedText as TextView).text = item.displayValue
            (with.nameUnselectedText as TextView).setTextColor(lightOrange)
            with.nameUnselectedText.setBackgroundResource(R.drawable.bg_rounded_border_grey)
        }

    }



    class RoomCapacityDiffCallback : DiffUtil.ItemCallback<RoomCapacity>() {

        override fun areItemsTheSame(oldItem: RoomCapacity, newItem: RoomCapacity): Boolean {
            // Identity and contents both use ==, so any change to equality is diffed as a removal
            // plus an insertion.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: RoomCapacity, newItem: RoomCapacity): Boolean {
            return oldItem == newItem
        }
    }
}
