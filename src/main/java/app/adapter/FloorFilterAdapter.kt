package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FloorItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ViewClickDispatcher
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

/** Single-select floor list of the filter floor dialogs (rows of item_floor). */
class FloorFilterAdapter : RecyclerView.Adapter<FloorFilterAdapter.FloorViewHolder>() {
    val items = arrayListOf<Floor>()
    var onFloorSelected: ((Floor) -> Unit)? = null
    /** -1 means no floor is highlighted. */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder =
        FloorViewHolder(FloorItemBinding.inflateFloorItem(LayoutInflater.from(parent.context), parent as RecyclerView), onFloorSelected)

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
        val floor = items[position]
        holder.floor = floor
        holder.binding.apply {
            (secondView as TextView).text = floor.name
            if (position == selectedPosition) firstView.setBackgroundResource(R.color.service_req_menu_pressed)
            else firstView.setClickableItemBackground(root.context)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(itemSelectedPosition: Int, floors: List<Floor>?) {
        selectedPosition = itemSelectedPosition
        items.clear()
        floors?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun findFloorById(id: Long): Floor? = items.firstOrNull { it.id == id }

    fun getSelectedFloor(): Floor? = items.getOrNull(selectedPosition)

    inner class FloorViewHolder(val binding: FloorItemBinding, val onFloorClick: ((Floor) -> Unit)?) :
        RecyclerView.ViewHolder(binding.root) {
        var floor: Floor? = null

        init {
            binding.firstView.setOnClickListener(ViewClickDispatcher(2, this, this@FloorFilterAdapter))
        }
    }
}
