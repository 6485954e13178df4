/*
 * One adapter serves either buildings or floors, chosen once by type: 2 means buildings and any
 * other value means floors. The owner sets the lists and the current selections. Binding
 * highlights the row whose id matches the selected item. A tap records the tapped item as
 * selected, redraws every row and passes both selections to onItemSelected, so the side that was
 * not tapped keeps its earlier value.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.domain.model.Building

/** List of BuildingFloorDialog: type 2 lists buildings (item_building), 1 lists floors (item_floor). */
class BuildingFloorAdapter(private val type: Int) : RecyclerView.Adapter<BuildingFloorAdapter.ItemViewHolder>() {
    /**
     * Only the list that matches type is read. These are plain properties, so the owner must
     * notify after replacing one.
     */
    var buildings: List<Building> = emptyList()
    var floors: List<Floor> = emptyList()
    var selectedBuilding: Building? = null
    var selectedFloor: Floor? = null
    var onItemSelected: ((Building?, Floor?) -> Unit)? = null

    override fun getItemCount(): Int = if (type == 2) buildings.size else floors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context)
            .inflate(if (type == 2) R.layout.item_building else R.layout.item_floor, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val view = holder.itemView
        // Selection is matched by id, not by instance, so a fresh copy of the selected item is
        // still highlighted.
        val selected = if (type == 2) {
            val building = buildings[position]
            view.findViewById<TextView>(R.id.tv_building_name).text = building.name
            view.findViewById<TextView>(R.id.tv_building_address).text = building.address
            building.id == selectedBuilding?.id
        } else {
            val floor = floors[position]
            view.findViewById<TextView>(R.id.tvFloorName).text = floor.name
            floor.id == selectedFloor?.id
        }
        if (selected) view.setBackgroundResource(R.color.service_req_menu_pressed)
        else view.setClickableItemBackground(view.context)
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener(::onClick)
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun onClick(v: View) {
            // Rows being removed or not yet laid out report NO_POSITION, and indexing the list
            // with it would throw.
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            if (type == 2) selectedBuilding = buildings[position] else selectedFloor = floors[position]
            // The old highlighted position is not tracked, so only a full redraw clears it.
            notifyDataSetChanged()
            onItemSelected?.invoke(selectedBuilding, selectedFloor)
        }
    }
}
