/*
 * Shows floors as a single-selection list of name chips and reports taps to the caller. A tap
 * stores the row's position, rebinds all rows, then hands the floor and its position to the
 * callback. On bind, a row whose position equals selectedPosition shows the orange-outlined text
 * view and hides the gray-bordered one; every other row does the reverse.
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
import io.solrerio.domain.model.Floor

class FloorAdapter(private val onFloorClick: (floor: Floor, position: Int) -> Unit) :
    ListAdapter<Floor, FloorAdapter.FloorViewHolder>(FloorDiffCallback()) {

    /**
     * Stores a position, not a floor, so after submitList the highlight follows the index, not the
     * item; NO_POSITION means no floor is highlighted.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    inner class FloorViewHolder(val binding: FilterBuildingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // NO_POSITION is returned while the holder is being removed or updates are
                // pending, and such taps are ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    selectedPosition = pos
                    // Every row is rebound so the previously selected row drops its highlight
                    // before the callback runs.
                    notifyDataSetChanged()
                    onFloorClick(getItem(pos), pos)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        val binding =
            FilterBuildingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FloorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
        val item = getItem(position)
        val with = holder.binding
        val context = with.root.context

        val orange = context.getColor(R.color.primaryOrange)
        val lightOrange = context.getColor(R.color.gray_400)

        // Both branches set both visibilities because a recycled holder may come in showing either
        // text view.
        if (position == selectedPosition) {
            with.nameUnselectedText.visibility = View.GONE
            with.nameText.visibility = View.VISIBLE
            with.nameText.text = item.name
            with.nameText.setTextColor(orange)

            with.nameText.setBackgroundResource(R.drawable.bg_rounded_orange_outline)
        } else {
            with.nameText.visibility = View.GONE
            with.nameUnselectedText.visibility = View.VISIBLE
            (with.nameUnselectedText as TextView).text = item.name

            (with.nameUnselectedText as TextView).setTextColor(lightOrange)
            with.nameUnselectedText.setBackgroundResource(R.drawable.bg_rounded_border_grey)
        }
    }


    class FloorDiffCallback : DiffUtil.ItemCallback<Floor>() {

        override fun areItemsTheSame(oldItem: Floor, newItem: Floor): Boolean {
            // Identity and contents both use ==, so a floor whose equality changes is diffed as
            // removed and reinserted.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Floor, newItem: Floor): Boolean {
            return oldItem == newItem
        }
    }

}
