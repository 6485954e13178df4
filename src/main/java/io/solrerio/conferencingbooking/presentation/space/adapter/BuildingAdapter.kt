/*
 * Shows buildings as a single-selection list of name chips and reports taps to the caller. A tap
 * records the row's position in selectedPosition, rebinds every row, then calls the callback with
 * the building and its position. On bind, each row compares its position with selectedPosition to
 * pick one of two text views: the selected one with orange outline styling, or the unselected one
 * with gray border styling.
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
import io.solrerio.domain.model.Building

class BuildingAdapter(private val onBuildingClick: (building: Building, position: Int) -> Unit) :
    ListAdapter<Building, BuildingAdapter.BuildingViewHolder>(BuildingDiffCallback()) {

    /**
     * Holds an adapter position, not a building, so after submitList the highlight stays on
     * whatever item now sits at that index; NO_POSITION means nothing is highlighted.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    inner class BuildingViewHolder(val binding: FilterBuildingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // NO_POSITION comes back while the holder is being removed or the adapter has
                // pending updates, so such taps are dropped.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    selectedPosition = pos
                    // A full rebind is needed because the previously selected row must also lose
                    // its highlight, not just the tapped row.
                    notifyDataSetChanged()
                    onBuildingClick(getItem(pos), pos)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuildingViewHolder {
        val binding =
            FilterBuildingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BuildingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BuildingViewHolder, position: Int) {
        val item = getItem(position)
        val with = holder.binding
        val context = with.root.context

        val orange = context.getColor(R.color.primaryOrange)
        val lightOrange =
            context.getColor(R.color.gray_400)

        // Only one of the two text views is visible per row; both branches set both visibilities
        // because a recycled holder may arrive in either state.
        if (position == selectedPosition) {
            with.nameText.visibility = View.VISIBLE
            with.nameUnselectedText.visibility = View.GONE
            with.nameText.text = item.name
            with.nameText.setTextColor(orange)

            with.nameText.setBackgroundResource(R.drawable.bg_rounded_orange_outline)
        } else {
            with.nameUnselectedText.visibility = View.VISIBLE
            with.nameText.visibility = View.GONE
            (with.nameUnselectedText as TextView).text = item.name

            (with.nameUnselectedText as TextView).setTextColor(lightOrange)
            with.nameUnselectedText.setBackgroundResource(R.drawable.bg_rounded_border_grey)
        }

    }
    class BuildingDiffCallback : DiffUtil.ItemCallback<Building>() {

        override fun areItemsTheSame(oldItem: Building, newItem: Building): Boolean {
            // Identity and contents both use ==, so a building whose equality changes is diffed as
            // a removal plus an insertion rather than an in-place update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Building, newItem: Building): Boolean {
            return oldItem == newItem
        }
    }
}
