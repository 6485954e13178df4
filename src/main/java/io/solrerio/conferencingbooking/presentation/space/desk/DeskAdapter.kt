/*
 * Shows desks in a RecyclerView with each desk's name, group, amenities and an occupied or
 * available label, and reports taps through onDeskClick. Rows are matched by id and compared with
 * equals, so submitting a new list rebinds only the desks that changed. usePreferredTime is read
 * only while binding, so rows already on screen keep their old labels until they are rebound.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.solrerio.conferencingbooking.databinding.ItemSpaceDeskBinding
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.extensions.AppUtils.capitalizeFirstLetter
import io.solrerio.domain.enumType.DeskAvailabilityStatus
import io.solrerio.domain.model.Desk

class DeskAdapter(
    private val onDeskClick: (Desk) -> Unit
) : ListAdapter<Desk, DeskAdapter.DeskViewHolder>(DeskDiffCallback) {

    // When set, availability follows the preferred time instead of the current time
    var usePreferredTime = false

    override fun onBindViewHolder(holder: DeskViewHolder, position: Int) {
        getItem(position).let { desk ->
            with(holder.binding) {
                tvDeskName.text = desk.name
                // A desk without a group gets an empty group label rather than the text null.
                tvDeskGroup.text = desk.deskGroup?.name.orEmpty()

                // A null profile or a null amenity list both give an empty string; otherwise each
                // amenity goes through capitalizeFirstLetter and the results are joined with a
                // comma and a space.
                tvAmenities.text =
                    desk.profile
                        ?.defaultAmenities
                        ?.map { it.capitalizeFirstLetter() }
                        ?.joinToString(", ")
                        .orEmpty()

                // A visible desk shows exactly one of the two labels and a hidden desk shows
                // neither; any status other than AVAILABLE counts as occupied.
                if (usePreferredTime) {
                    tvOccupied.visible(desk.visible && desk.preferredTimeAvailability != DeskAvailabilityStatus.AVAILABLE)
                    tvAvailable.visible(desk.visible && desk.preferredTimeAvailability == DeskAvailabilityStatus.AVAILABLE)
                } else {
                    tvOccupied.visible(desk.visible && desk.currentAvailability != DeskAvailabilityStatus.AVAILABLE)
                    tvAvailable.visible(desk.visible && desk.currentAvailability == DeskAvailabilityStatus.AVAILABLE)
                }
            }

            holder.itemView.setOnClickListener {
                onDeskClick(desk)
            }

            // Hidden desks keep their click listener, but the row is disabled, so touches on it do
            // not reach the listener.
            holder.itemView.isEnabled = desk.visible
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskViewHolder =
        DeskViewHolder(
            ItemSpaceDeskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    inner class DeskViewHolder(val binding: ItemSpaceDeskBinding) : RecyclerView.ViewHolder(binding.root)

    object DeskDiffCallback : DiffUtil.ItemCallback<Desk>() {
        override fun areItemsTheSame(oldItem: Desk, newItem: Desk) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Desk, newItem: Desk) = oldItem == newItem
    }
}
