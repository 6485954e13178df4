/*
 * Shows buildings as a single-choice list in which each row shows a name and an address, and the
 * row at selectedPosition gets a pressed background. Tapping a row's topDivider sends the building
 * to the callback, makes that row the selection and redraws every row. setItems replaces the list
 * and the selection together. A selectedPosition of -1 means nothing is selected, and
 * getSelectedBuilding returns null for any position not in the list.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ViewHolderFilterBuildingBinding as TextCardBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.domain.model.Building

class BuildingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = arrayListOf<Building>()
    var onBuildingSelected: ((Building) -> Unit)? = null
    var selectedPosition = NOT_SELECT_INDEX

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val floorViewHolder = holder as BuildingViewHolder

        val floor = items[position]
        floorViewHolder.building = floor

        floorViewHolder.binding.apply {
            label.text = floor.name
            bottomDivider.text = floor.address

            if (position == selectedPosition) {
                topDivider.setBackgroundResource(R.color.service_req_menu_pressed)
            } else {
                // Rows that are not selected get the clickable background back, because a recycled
                // view may still carry the highlight.
                topDivider.setClickableItemBackground(root.context)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_filter_building, parent, false)

        val itemBinding = TextCardBinding.bind(view)
        return BuildingViewHolder(itemBinding, onBuildingSelected)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(selected: Int, list: List<Building>?) {
        this.selectedPosition = selected
        items.clear()
        list?.let { buildings ->
            if (buildings.isNotEmpty()) {
                items.addAll(buildings)
            }
        }

        notifyDataSetChanged()
    }

    fun getSelectedBuilding(): Building? = items.getOrNull(selectedPosition)

    /**
     * Returns the first building with that id, or null when none matches.
     */
    fun findById(buildingId: Long): Building? {
        return items.firstOrNull { building -> building.id == buildingId }
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class BuildingViewHolder(
            val binding: TextCardBinding,
            val onBuildingClicked: ((Building) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {
        var building: Building? = null

        init {
            binding.topDivider.setOnClickListener {
                building?.let { building ->
                    onBuildingClicked?.invoke(building)
                    selectedPosition = bindingAdapterPosition
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        private const val NOT_SELECT_INDEX = -1
    }
}
