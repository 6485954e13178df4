/*
 * Shows a list of Participant entries as rows of email addresses, with a remove button that is on
 * or off for the whole adapter. The adapter's removable flag is copied into each view holder when
 * it is created, and binding reads it from the holder to decide whether to show the button and
 * attach the click handler. Removal goes through submitList, so ListAdapter diffs the old list
 * against the new one with GuestDiffCallback and animates only the dropped row.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.ItemGuestBinding
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.model.Participant

class GuestListAdapter(private val removable: Boolean = false) :
  ListAdapter<Participant, GuestListAdapter.GuestViewHolder>(GuestDiffCallback) {
  override fun onBindViewHolder(holder: GuestViewHolder, position: Int) {
    val item = getItem(position)
    with(holder.binding) {
      tvEmail.text = item.email
      if (holder.removable) {
        // A tap anywhere in the row, not only on the button, removes the row; the adapter gets a
        // new list rather than a mutated one.
        root.setOnClickListener {
          // Read at click time rather than bind time, because rows above may have been removed
          // since this row was bound; NO_POSITION means the row is already leaving and the click
          // is ignored.
          val position = holder.bindingAdapterPosition
          if (position != RecyclerView.NO_POSITION) {
            submitList(currentList.toMutableList().apply { removeAt(position) })
          }
        }
        btnRemove.visible()
      } else {
        btnRemove.gone()
      }
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guest, parent, false)
    val binding = ItemGuestBinding.bind(view)
    return GuestViewHolder(binding, removable)
  }

  /**
   * Rows match by id, so a participant whose other fields change is redrawn in place instead of
   * being removed and inserted.
   */
  private object GuestDiffCallback : DiffUtil.ItemCallback<Participant>() {
    override fun areItemsTheSame(oldItem: Participant, newItem: Participant): Boolean {
      return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Participant, newItem: Participant): Boolean {
      return oldItem == newItem
    }
  }

  inner class GuestViewHolder(val binding: ItemGuestBinding, val removable: Boolean) :
    RecyclerView.ViewHolder(binding.root)
}
