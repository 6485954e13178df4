/*
 * Shows desk groups as cards, each with separate open and select buttons and no selection state of
 * its own. Binding colours the card green when desks are free and grey when the count is zero.
 * Each button sends the group at the holder's current position to actionListener, as OPEN or
 * SELECTED. The listener is read when a button is tapped, so it can be set or replaced at any
 * time.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.VhDeskGroupCustomBinding
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

class DeskGroupCustomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var actionListener: ((deskGroup: DeskGroup, actionType: ActionType) -> Unit)? = null
    /**
     * Callers fill this list directly. After changing it they must call one of the adapter's
     * notify methods so the rows match.
     */
    val deskGroups = ArrayList<DeskGroup>()

    override fun getItemCount() = deskGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeskGroupCustomViewHolder(
            VhDeskGroupCustomBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deskGroup = deskGroups[position]
        (holder as DeskGroupCustomViewHolder).deskGroup = deskGroup

        holder.binding.apply {
            val greyIconRes = R.drawable.ic_desk_3_black
            val greenIconRes = R.drawable.ic_desk_3_green
            var deskIcon = greyIconRes

            var seatsColor = R.color.black
            val greenColor = R.color.light_green_2

            // The card stroke, thumbnail and both buttons all switch together, and the icon and
            // count turn green.
            fun setActiveState() {
                cvVhDeskGroupCustom.setStrokeColor(ContextCompat.getColor(root.context, R.color.solrerio_color))
                boxVhDeskGroupCustomThumb.setBackgroundResource(R.drawable.bg_light_green_7)
                btnVhDeskGroupCustomOpen.setClickableItemBackground(root.context)
                btnVhDeskGroupCustomSelect.setClickableItemBackground(root.context)
                deskIcon = greenIconRes
                seatsColor = greenColor
            }

            // The count keeps its default black colour, and the icon is set back to grey in case
            // this holder is reused from an active row.
            fun setInactiveState() {
                cvVhDeskGroupCustom.setStrokeColor(ContextCompat.getColor(root.context, R.color.black))
                boxVhDeskGroupCustomThumb.setBackgroundResource(R.drawable.bg_square_trans_stroke_black)
                btnVhDeskGroupCustomOpen.setBackgroundResource(R.color.grey_trans_25)
                btnVhDeskGroupCustomSelect.setBackgroundResource(R.color.grey_trans_25)
                deskIcon = greyIconRes
            }

            // Groups without free desks are shown greyed out
            if (deskGroup.totalAvailableDesks?.toLong() == 0L) {
                setInactiveState()
            } else {
                setActiveState()
            }

            ivDeskGroupCustomIcon.setImageResource(deskIcon)
            tvVhDeskGroupCustomSeats.text = deskGroup.totalAvailableDesks?.toString()
            tvVhDeskGroupCustomSeats.setTextColor(ContextCompat.getColor(root.context, seatsColor))
            tvVhDeskGroupCustomName.text = deskGroup.name
        }
    }

    inner class DeskGroupCustomViewHolder(val binding: VhDeskGroupCustomBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.btnVhDeskGroupCustomOpen.setOnClickListener {
                // Returns NO_POSITION while the item is being removed or the adapter is changing.
                // The tap is ignored then, so deskGroups is never indexed with -1.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener?.invoke(
                    deskGroups[position],
                    ActionType.OPEN
                )
            }

            binding.btnVhDeskGroupCustomSelect.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener?.invoke(
                    deskGroups[position],
                    ActionType.SELECTED
                )
            }
        }

        var deskGroup: DeskGroup? = null
    }

    /**
     * SELECTED and OPEN are each sent by one button. NONE is never sent here.
     */
    enum class ActionType {
        SELECTED,
        OPEN,
        NONE
    }

}
