package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FloorItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

/** Single-select desk group (zone) list of the filter dialogs, on item_floor rows. */
class DeskGroupFilterAdapter : RecyclerView.Adapter<DeskGroupFilterAdapter.DeskGroupViewHolder>() {
    val items = arrayListOf<DeskGroup>()
    var onDeskGroupSelected: ((DeskGroup) -> Unit)? = null
    /** -1 means no group is highlighted. */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskGroupViewHolder =
        DeskGroupViewHolder(FloorItemBinding.inflateFloorItem(LayoutInflater.from(parent.context), parent as RecyclerView))

    override fun onBindViewHolder(holder: DeskGroupViewHolder, position: Int) {
        holder.binding.apply {
            (secondView as TextView).text = items[position].name
            if (position == selectedPosition) firstView.setBackgroundResource(R.color.service_req_menu_pressed)
            else firstView.setClickableItemBackground(root.context)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(selected: Int, list: List<DeskGroup>?) {
        selectedPosition = selected
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun findGroupById(id: Long): DeskGroup? = items.firstOrNull { it.id == id }

    fun getSelectedDeskGroup(): DeskGroup? = items.getOrNull(selectedPosition)

    inner class DeskGroupViewHolder(val binding: FloorItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.firstView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    selectedPosition = position
                    notifyDataSetChanged()
                    onDeskGroupSelected?.invoke(items[position])
                }
            }
        }
    }
}
