package io.solrerio.conferencingbooking.presentation.deskreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FloorItemBinding
import app.resources.ColorResources
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.domain.model.DeskGroup

class DeskGroupSelectAdapter(
    private val onGroupSelected: (DeskGroup, Int) -> Unit
) : ListAdapter<DeskGroup, RecyclerView.ViewHolder>(GroupSelectDiffCallback) {

    private inner class GroupSelectViewHolder(
        val binding: FloorItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    object GroupSelectDiffCallback : DiffUtil.ItemCallback<DeskGroup>() {
        override fun areContentsTheSame(
            oldItem: DeskGroup,
            newItem: DeskGroup
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: DeskGroup,
            newItem: DeskGroup
        ): Boolean = oldItem.id == newItem.id
    }

    /**
     * -1 means no row is highlighted. Nothing in this adapter changes it, so the caller must set
     * it and rebind the affected rows.
     */
    var selectedPosition = -1 // Set default selected position

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = FloorItemBinding.inflateFloorItem(
            LayoutInflater.from(parent.context),
            parent as RecyclerView
        )
        return GroupSelectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as GroupSelectViewHolder) {
            val group = getItem(position)
            // The highlight is tied to position, not group id, so after reordering it stays on
            // whichever group now sits there.
            val isSelected = (position == selectedPosition)

            with(binding) {
                // Row views of item_floor: the root layout and the name.
                val rootItemFloor = firstView
                val tvName = secondView as TextView
                tvName.text = group.name

                if (isSelected) {
                    tvName.setTextColor(root.context.getColor(R.color.primaryOrange))
                    rootItemFloor.setBackgroundResource(ColorResources.gray_100)
                } else {
                    tvName.setTextColor(root.context.getColor(R.color.text_default))
                    // This restores the clickable background, because a recycled holder may still
                    // carry the gray selected one.
                    rootItemFloor.setClickableItemBackground(root.context)
                }

                root.setOnClickListener {
                    // The position is read at click time, so it reflects moves since binding. It
                    // is RecyclerView.NO_POSITION (-1) if the item has been removed.
                    onGroupSelected(group, bindingAdapterPosition)
                }
            }
        }
    }
}
