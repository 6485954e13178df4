/*
 * Shows a list of time-slot strings in which the row at selectedPosition is drawn highlighted and
 * every other row greyed out. Each row holds two text views, and binding decides which of them is
 * visible. A click reports the slot text and its position to onItemClick; the adapter never moves
 * the selection itself, so the caller has to update selectedPosition and rebind the rows for the
 * highlight to change.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterBuildingItemBinding
import io.solrerio.conferencingbooking.R

class TimeSlotAdapter(
    private val onItemClick: (String, Int) -> Unit
) : ListAdapter<String, RecyclerView.ViewHolder>(TimeSlotDiffCallback()) {

    /**
     * Starts at the first row and is only compared during binding, so changing it has no visible
     * effect until the old and new rows are rebound.
     */
    var selectedPosition: Int = 0

    /**
     * A string is both its own identity and its content, so two equal slot labels count as the
     * same item.
     */
    class TimeSlotDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    inner class TimeSlotViewHolder(val binding: FilterBuildingItemBinding, val onItemClickListener: (String, Int) -> Unit) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FilterBuildingItemBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView)
        return TimeSlotViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as TimeSlotViewHolder).let {
            val item = getItem(position)
            // Both colors are looked up from the row's context on every bind.
            val primarySupportColor = it.binding.root.context.getColor(R.color.primaryOrange)
            val darkGrey = it.binding.root.context.getColor(R.color.gray_400)

            with(it.binding) {
                // Exactly one text view is visible per row: the selected row uses nameText with
                // the orange outline, and all others use nameUnselectedText with the grey border.
                if (position == selectedPosition) {
                    nameUnselectedText.visibility = View.GONE
                    nameText.visibility = View.VISIBLE
                    nameText.text = item
                    nameText.setTextColor(primarySupportColor)
                    nameText.setBackgroundResource(R.drawable.bg_rounded_orange_outline)
                } else {
                    nameText.visibility = View.GONE
                    nameUnselectedText.visibility = View.VISIBLE
                    (nameUnselectedText as android.widget.TextView).text = item
                    (nameUnselectedText as android.widget.TextView).setTextColor(darkGrey)
                    nameUnselectedText.setBackgroundResource(R.drawable.bg_rounded_border_grey)
                }

                root.setOnClickListener {
                    // Reports the position captured by this lambda at bind time, not the row's
                    // current adapter position.
                    holder.onItemClickListener(item, position)
                }
            }
        }
    }
}
