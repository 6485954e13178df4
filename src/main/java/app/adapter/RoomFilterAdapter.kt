/*
 * The owner fills items, sets selectedPosition (-1 for no highlight) and notifies. Holders are
 * inner classes, so the click handler reads the adapter's current items and onRoomSelected at tap
 * time. A tap reports the room first, then moves the highlight and redraws every row, which clears
 * the previous highlight.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.ViewHolderFilterBuildingBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

/**
 * The rooms of FilterRoomDialog, one row each (name over floor), the row at selectedPosition
 * highlighted; a tap selects the row and hands its room to onRoomSelected.
 */
class RoomFilterAdapter : RecyclerView.Adapter<RoomFilterAdapter.RoomViewHolder>() {
    val items = arrayListOf<Room>()
    var onRoomSelected: ((Room) -> Unit)? = null
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        return RoomViewHolder(ViewHolderFilterBuildingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        val room = items[position]
        holder.binding.apply {
            label.text = room.name
            // The floor name is shown in the bottomDivider view. A room without a floor gets null
            // text, which displays as empty.
            bottomDivider.text = room.floor?.name
            if (position == selectedPosition) {
                topDivider.setBackgroundResource(R.color.service_req_menu_pressed)
            } else {
                topDivider.setClickableItemBackground(root.context)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class RoomViewHolder(val binding: ViewHolderFilterBuildingBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.topDivider.setOnClickListener {
                val position = bindingAdapterPosition
                // Rows being removed or not yet laid out report NO_POSITION, and using it as an
                // index would throw.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The callback runs before selectedPosition changes, so it still sees the previous
                // selection.
                onRoomSelected?.invoke(items[position])
                selectedPosition = position
                // The previous highlighted position is not kept, so only a full redraw removes its
                // highlight.
                notifyDataSetChanged()
            }
        }
    }
}
