/*
 * Shows desk groups as rows with a name and an available-desk count. A tap on the row goes to one
 * callback and a tap on the location icon goes to another. Rows are matched by id and compared by
 * equality, so a changed group with the same id is rebound in place. Each row's binding is built
 * by hand after checking that every required child view exists.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeskGroupItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.DeskGroup

class DeskGroupAdapter2(
    val onGroupClick: (DeskGroup) -> Unit,
    val onGroupInfoClick: (DeskGroup) -> Unit
) : ListAdapter<DeskGroup, RecyclerView.ViewHolder>(DeskGroupDiffCallback) {

    /**
     * A matching id means the same row; a change in any other field counts as changed content and
     * triggers a rebind.
     */
    object DeskGroupDiffCallback : DiffUtil.ItemCallback<DeskGroup>() {
        override fun areContentsTheSame(oldItem: DeskGroup, newItem: DeskGroup): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: DeskGroup, newItem: DeskGroup): Boolean {
            return oldItem.id == newItem.id
        }
    }

    internal inner class DeskGroupViewHolder(
        val binding: DeskGroupItemBinding
    ) : RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_desk_reservation_desk_group,
            parent,
            false
        )
        // Id of the first required view that could not be found
        var missingId = R.id.ivDeskIcon
        /**
         * ivDeskIcon must exist for the row to be built, although it is not passed to the binding.
         */
        if (androidx.viewbinding.ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivDeskIcon) != null) {
            missingId = R.id.ivLocation
            val ivLocation = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(view, R.id.ivLocation)
            if (ivLocation != null) {
                missingId = R.id.tvDeskGroupCapacity
                val tvDeskGroupCapacity = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.tvDeskGroupCapacity)
                if (tvDeskGroupCapacity != null) {
                    missingId = R.id.tvDeskGroupName
                    val tvDeskGroupName = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.tvDeskGroupName)
                    if (tvDeskGroupName != null) {
                        missingId = R.id.vDeskInfo
                        val vDeskInfo = androidx.viewbinding.ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.vDeskInfo)
                        if (vDeskInfo != null) {
                            // The cast throws if the inflated root is not a ConstraintLayout.
                            val binding = DeskGroupItemBinding(
                                view as ConstraintLayout,
                                ivLocation,
                                tvDeskGroupCapacity,
                                tvDeskGroupName,
                                vDeskInfo
                            )
                            return DeskGroupViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a DeskGroupViewHolder, so the cast holds.
        with(holder as DeskGroupViewHolder) {
            val group = getItem(position)
            with(binding) {
                tvDeskGroupName.text = group.name
                tvDeskGroupCapacity.text = group.totalAvailableDesks.toString()

                vDeskInfo.run {
                    isSelected = group.isSelected
                    // With totalVisibleDesk at 0 the info area is disabled, so Android does not
                    // deliver its clicks to onGroupClick. The capacity text still shows
                    // totalAvailableDesks.
                    isEnabled = group.totalVisibleDesk > 0

                    // Listeners are replaced on every bind, so they capture the group now shown in
                    // this holder rather than one from an earlier position.
                    setOnClickListener {
                        onGroupClick(group)
                    }
                }

                ivLocation.setOnClickListener {
                    onGroupInfoClick(group)
                }
            }
        }
    }
}
