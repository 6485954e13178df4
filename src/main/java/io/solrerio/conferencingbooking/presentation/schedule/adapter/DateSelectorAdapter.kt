/*
 * Shows a list of strings in which only the row at selectedPosition is drawn highlighted. A tap
 * moves the highlight by rebinding the old and new rows, then passes the new index to
 * onDateSelected. bind reads selectedPosition to decide which of the two text views to show.
 */
package io.solrerio.conferencingbooking.presentation.schedule.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.FilterBuildingItemBinding

import io.solrerio.conferencingbooking.R

class DateSelectorAdapter(
    internal val onDateSelected: (Int) -> Unit
) : ListAdapter<String, DateSelectorAdapter.DateViewHolder>(StringDiffCallback()) {

    /**
     * Index into the current list of the highlighted row. It starts at 0, so the first item is
     * highlighted before any tap, and submitList does not reset it.
     */
    internal var selectedPosition = 0

    override fun submitList(list: List<String>?) {
        // Copies the list into a new ArrayList, so ListAdapter diffs against its own snapshot. A
        // null list throws at !!.
        super.submitList(list!!.let { ArrayList(it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val binding = FilterBuildingItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return DateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    inner class DateViewHolder(private val binding: FilterBuildingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Example: with row 0 selected, tapping row 3 rebinds rows 0 and 3 and then calls
            // onDateSelected(3). Tapping the row that is already selected rebinds it and still
            // calls the callback.
            itemView.setOnClickListener {
                val previousPosition = selectedPosition
                selectedPosition = bindingAdapterPosition
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                onDateSelected(selectedPosition)
            }
        }

        fun bind(item: String, position: Int) {
            val context = itemView.context
            val selectedColor = context.getColor(R.color.primaryOrange)
            val unselectedColor = context.getColor(R.color.gray_400)

            // Each branch shows one of nameText and nameUnselectedText and hides the other, so a
            // recycled view never keeps both visible.
            if (position == selectedPosition) {
                binding.nameText.visibility = View.VISIBLE
                binding.nameUnselectedText.visibility = View.GONE

                binding.nameText.text = item
                binding.nameText.setTextColor(selectedColor)
                binding.nameText.setBackgroundResource(R.drawable.bg_rounded_orange_outline)
            } else {
                (binding.nameUnselectedText as TextView).apply {
                    visibility = View.VISIBLE
                    binding.nameText.visibility = View.GONE
                    text = item
                    setTextColor(unselectedColor)
                    setBackgroundResource(R.drawable.bg_rounded_border_grey)
                }
            }
        }
    }

    class StringDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Equal strings count as the same item, so the diff treats duplicate labels as one item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
