/*
 * Lists desk groups in a RecyclerView with each group's name and count of visible desks, marks the
 * selected group, and passes taps to onGroupClick along with the group's adapter position. Rows
 * are matched by id and compared with equals, so a change in selection appears only if it makes
 * the new group unequal to the old one.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.ItemSpaceDeskGroupBinding
import io.solrerio.domain.model.DeskGroup

class DeskGroupAdapter2(
    private val onGroupClick: (DeskGroup, Int) -> Unit
) : ListAdapter<DeskGroup, DeskGroupAdapter2.DeskGroupViewHolder>(DeskGroupDiffCallback) {

    override fun onBindViewHolder(holder: DeskGroupViewHolder, position: Int) {
        getItem(position).let { deskGroup ->
            with(holder.binding) {
                tvDeskGroupName.text = deskGroup.name
                // The count and the desks string resource are joined by one space; for example, a
                // count of 3 gives 3, a space, then the localized word.
                tvTotalVisibleDesk.text = String.format(
                    "%s %s",
                    deskGroup.totalVisibleDesk,
                    root.context.getString(R.string.desks)
                )
            }

            holder.itemView.run {
                // Groups with no visible desks are shown disabled, so touches on them do not
                // trigger their click listener.
                isEnabled = deskGroup.totalVisibleDesk > 0
                isSelected = deskGroup.isSelected
                setOnClickListener {
                    onGroupClick(deskGroup, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskGroupViewHolder =
        DeskGroupViewHolder(
            ItemSpaceDeskGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    inner class DeskGroupViewHolder(val binding: ItemSpaceDeskGroupBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                getItem(bindingAdapterPosition)?.let { deskGroup ->
                    onGroupClick(deskGroup, bindingAdapterPosition)
                }
            }
        }
    }

    object DeskGroupDiffCallback : DiffUtil.ItemCallback<DeskGroup>() {
        override fun areItemsTheSame(oldItem: DeskGroup, newItem: DeskGroup) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: DeskGroup, newItem: DeskGroup) = oldItem == newItem
    }
}
