/*
 * Holds desk groups for a filter list, with one highlighted row tracked by selectedPosition. The
 * owner replaces the list and the highlight together through setItems. It then reads the choice
 * back with getSelectedDeskGroup or looks a group up by id. Binding stores the group on its
 * holder. Clicks on a row's topDivider go to an ActionClickListener built with the holder and this
 * adapter.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.ViewHolderFilterBuildingBinding
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

/** Desk group rows of the desk group filters; a tap reports the group and highlights its row. */
class DeskGroupFilterAdapter : RecyclerView.Adapter<DeskGroupFilterAdapter.DeskGroupViewHolder>() {
    val items = arrayListOf<DeskGroup>()
    var onDeskGroupSelected: ((DeskGroup) -> Unit)? = null
    /**
     * -1 means no group is highlighted.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DeskGroupViewHolder, position: Int) {
        val group = items[position]
        // Set on every bind because holders are reused. A holder always carries the group of the
        // row it last showed.
        holder.group = group
        holder.binding.apply {
            label.text = group.name
            // The highlight follows the position, not the group, so selectedPosition must be
            // updated whenever the list order changes.
            if (position == selectedPosition) {
                topDivider.setBackgroundResource(R.color.service_req_menu_pressed)
            } else {
                topDivider.setClickableItemBackground(root.context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskGroupViewHolder =
        DeskGroupViewHolder(ViewHolderFilterBuildingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /** Replaces the list and the highlighted position. */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(selected: Int, list: List<DeskGroup>?) {
        selectedPosition = selected
        items.clear()
        // A null list leaves the adapter empty, but selectedPosition is still stored as given.
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Linear scan in list order. The first match wins if ids repeat, and the result is null when
     * no group matches.
     */
    fun findGroupById(id: Long): DeskGroup? = items.firstOrNull { it.id == id }

    /**
     * Returns null for -1 or any index outside the list, such as 5 when there are three groups.
     */
    fun getSelectedDeskGroup(): DeskGroup? = items.getOrNull(selectedPosition)

    inner class DeskGroupViewHolder(val binding: ViewHolderFilterBuildingBinding) : RecyclerView.ViewHolder(binding.root) {
        var group: DeskGroup? = null

        init {
            binding.topDivider.setOnClickListener(
                ActionClickListener(ActionClickListener.DESK_GROUP_SELECTED_ACTION, this, this@DeskGroupFilterAdapter)
            )
        }
    }
}
