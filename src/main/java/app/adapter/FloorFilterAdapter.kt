/*
 * Holds floors for a filter list, with one highlighted row tracked by selectedPosition. setItems
 * replaces the list and the highlight together. getSelectedFloor and findFloorById read them back.
 * Binding stores each floor on its holder. Each holder's topDivider clicks go to a
 * ViewClickDispatcher built with the code 2, the holder and this adapter.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ViewClickDispatcher
import io.solrerio.conferencingbooking.databinding.ViewHolderFilterBuildingBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

/** Floor rows of the floor filter dialogs; a tap highlights the row and reports its floor. */
class FloorFilterAdapter : RecyclerView.Adapter<FloorFilterAdapter.FloorViewHolder>() {
    val items = arrayListOf<Floor>()
    var onFloorSelected: ((Floor) -> Unit)? = null
    /**
     * -1 means no floor is highlighted.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
        val floor = items[position]
        // Set on every bind because holders are reused. The holder always carries the floor of the
        // row it last showed.
        holder.floor = floor
        holder.binding.apply {
            label.text = floor.name
            // The highlight is tied to the position, so reordering the list without updating
            // selectedPosition moves it to a different floor.
            if (position == selectedPosition) {
                topDivider.setBackgroundResource(R.color.service_req_menu_pressed)
            } else {
                topDivider.setClickableItemBackground(root.context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        val binding = ViewHolderFilterBuildingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callback is captured here, so onFloorSelected must be set before rows are created.
        return FloorViewHolder(binding, onFloorSelected)
    }

    /** Replaces the list and the highlighted position. */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(itemSelectedPosition: Int, floors: List<Floor>?) {
        // With a null floor list, items end up empty but the position is still stored, so
        // getSelectedFloor returns null.
        selectedPosition = itemSelectedPosition
        items.clear()
        floors?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The first floor with the id wins, and the result is null when none matches.
     */
    fun findFloorById(id: Long): Floor? = items.firstOrNull { it.id == id }

    /**
     * Returns null for -1 or any index beyond the current list, such as 3 when there are two
     * floors.
     */
    fun getSelectedFloor(): Floor? = items.getOrNull(selectedPosition)

    /**
     * A holder keeps the callback it was built with. Later changes to onFloorSelected reach only
     * holders created after the change.
     */
    inner class FloorViewHolder(
        val binding: ViewHolderFilterBuildingBinding,
        val onFloorClick: ((Floor) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {
        var floor: Floor? = null

        init {
            binding.topDivider.setOnClickListener(ViewClickDispatcher(2, this, this@FloorFilterAdapter))
        }
    }
}
