/*
 * Shows desk groups as rows with a name, a desk icon and the count of available desks, and keeps
 * at most one row selected. Tapping a row toggles selectedPosition and redraws every row. Tapping
 * a row's next icon sends that row's group to actionListener as OPEN. Each view holder copies
 * actionListener when it is created, so the listener must be set before the RecyclerView creates
 * its rows; holders made earlier keep the old value.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.VhDeskGroupBinding
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

class DeskGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var actionListener: ((deskGroup: DeskGroup, actionType: ActionType) -> Unit)? = null
    val deskGroups = ArrayList<DeskGroup>()
    /**
     * -1 means nothing is selected. Only the row click handler changes this value, and
     * onBindViewHolder reads it to pick the highlight.
     */
    internal var selectedPosition = -1

    override fun getItemCount() = deskGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeskGroupViewHolder(
            VhDeskGroupBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), actionListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deskGroup = deskGroups[position]
        (holder as DeskGroupViewHolder).deskGroup = deskGroup
        // Kept as the position this row was last bound to.
        holder.boundPosition = position

        holder.binding.apply {
            val greyIconRes = R.drawable.ic_desk_3_black
            val greenIconRes = R.drawable.ic_desk_3_green
            // These are the defaults. The state helpers below overwrite them, and the icon and
            // colour are applied only after a branch has run. The selected state changes neither,
            // so a selected row keeps the grey icon and black count.
            var deskIcon = greyIconRes

            var seatsColor = R.color.black
            val greenColor = R.color.light_green_2

            fun setActiveState(box: LinearLayoutCompat, root: LinearLayoutCompat) {
                box.setBackgroundResource(R.drawable.bg_light_green_7)
                root.setClickableItemBackground(this@apply.root.context)
                deskIcon = greenIconRes
                seatsColor = greenColor
            }

            fun setInactiveState(box: LinearLayoutCompat, root: LinearLayoutCompat) {
                box.setBackgroundResource(R.drawable.bg_black_7)
                root.setBackgroundResource(R.color.grey_trans_25)
                deskIcon = greyIconRes
            }

            fun setSelectedState(box: LinearLayoutCompat, root: LinearLayoutCompat) {
                box.setBackgroundResource(R.drawable.bg_black_7)
                root.setBackgroundResource(R.color.solrerio_color_40)
            }

            // Groups without free desks are shown greyed out, the selected one highlighted
            if (deskGroup.totalAvailableDesks?.toLong() == 0L) {
                setInactiveState(boxVhDeskGroupThumb, rootVhDeskGroup)
            } else if (selectedPosition == position) {
                setSelectedState(boxVhDeskGroupThumb, rootVhDeskGroup)
            } else {
                setActiveState(boxVhDeskGroupThumb, rootVhDeskGroup)
            }

            ivDeskGroupIcon.setImageResource(deskIcon)
            // A null count leaves the seats text empty.
            tvVhDeskGroupSeats.text = deskGroup.totalAvailableDesks?.toString()
            tvVhDeskGroupSeats.setTextColor(ContextCompat.getColor(root.context, seatsColor))
            tvVhDeskGroupName.text = deskGroup.name
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class DeskGroupViewHolder(
        val binding: VhDeskGroupBinding,
        internal val listener: ((deskGroup: DeskGroup, actionType: ActionType) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Every row is rebound, so the previously selected row loses its highlight. The rebind
            // happens on a later layout pass, so it sees the selectedPosition set below. For
            // example, tapping row 2 selects 2, tapping row 2 again gives -1, and then tapping row
            // 3 gives 3. Selection is never reported to the listener.
            binding.rootVhDeskGroup.setOnClickListener {
                val position = adapterPosition
                notifyDataSetChanged()
                // Tapping the selected group again clears the selection
                if (selectedPosition == position)
                    selectedPosition = -1
                else
                    selectedPosition = position

            }

            binding.ivVhDeskGroupNext.setOnClickListener {
                // Uses the group stored at the last bind, not a fresh position lookup. Nothing is
                // sent if the holder has not been bound yet.
                deskGroup?.let {
                    listener?.invoke(
                        it,
                        ActionType.OPEN
                    )
                }
            }
        }

        var deskGroup: DeskGroup? = null
        var boundPosition: Int = RecyclerView.NO_POSITION
    }

    /**
     * This adapter only ever sends OPEN.
     */
    enum class ActionType {
        SELECTED,
        OPEN,
        NONE
    }

}
