/*
 * Lists desk groups in a ListAdapter. Each row shows the group name, an available-desk count
 * worded by locale, and the visible-desk total. A row is disabled when no desk is available, and
 * its selected state mirrors the group's isSelected flag. Clicks go through ClickHandler with type
 * 0, which updates isSelected across currentList and then calls onItemClick with the group and its
 * position.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.TwoTextBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.DeskGroup

class DeskGroupAdapter2(
    private val locale: String,
    val onItemClick: (DeskGroup, position: Int) -> Unit
) : ListAdapter<DeskGroup, DeskGroupAdapter2.DeskGroupViewHolder>(DeskGroupDiffCallback) {
    inner class DeskGroupViewHolder(
        val binding: TwoTextBinding
    ) : RecyclerView.ViewHolder(binding.root)

    object DeskGroupDiffCallback : DiffUtil.ItemCallback<DeskGroup>() {
        override fun areItemsTheSame(oldItem: DeskGroup, newItem: DeskGroup): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DeskGroup, newItem: DeskGroup): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_book_a_desk_group, parent, false)
        // ID of the first required view that is not found
        var missingId = R.id.tvAvailableDesk
        val tvAvailableDesk = ViewBindings.findChildViewById<TextView>(view, R.id.tvAvailableDesk)
        if (tvAvailableDesk != null) {
            missingId = R.id.tvDeskGroupName
            val tvDeskGroupName = ViewBindings.findChildViewById<TextView>(view, R.id.tvDeskGroupName)
            if (tvDeskGroupName != null) {
                missingId = R.id.tv_total_visible_desk
                val tvTotalVisibleDesk = ViewBindings.findChildViewById<TextView>(view, R.id.tv_total_visible_desk)
                if (tvTotalVisibleDesk != null) {
                    // The inflated root must be a ConstraintLayout, otherwise this cast throws.
                    val binding = TwoTextBinding(view as ConstraintLayout, tvAvailableDesk, tvDeskGroupName, tvTotalVisibleDesk, 1)
                    return DeskGroupViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: DeskGroupViewHolder, position: Int) {
        val deskGroup = getItem(position)
        with (holder.binding) {
            subtitle.text = deskGroup.name
            // For locale "ko" the count appears inside a Korean phrase. Otherwise it is written as
            // a leading number, e.g. 3 available gives "3 / ", and the next line supplies the
            // visible total.
            title.text = if (locale == "ko") {
                "좌석 ${deskGroup.totalAvailableDesks}석"

            } else {
                "${deskGroup.totalAvailableDesks} / "
            }
            (divider as TextView).text = String.format("%s %s", deskGroup.totalVisibleDesk, root.context.getString(R.string.desks))
            // A group with 0 available desks gets a disabled row, while one with 1 or more is
            // enabled.
            val isAvailable = deskGroup.totalAvailableDesks > 0
            holder.itemView.isEnabled = isAvailable
            holder.itemView.isSelected = deskGroup.isSelected
            // The listener captures the position at bind time. Rows rebound after
            // notifyDataSetChanged receive a fresh listener.
            holder.itemView.setOnClickListener(ClickHandler(position, this@DeskGroupAdapter2, deskGroup, 0));
        }
    }
}
