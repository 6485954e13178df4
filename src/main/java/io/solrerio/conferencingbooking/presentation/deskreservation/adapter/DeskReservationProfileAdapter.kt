/*
 * Shows desk reservation profiles as rows with a desk name, a floor and building line and a time
 * range, and reports row taps to a callback. Each row's selected and enabled states come from its
 * profile. Profiles are matched by id and compared by equality. The row binding is built by hand
 * once each required text view is found; if one is missing, creation fails with that view's
 * resource name.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.AmenityItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.core.extensions.AppUtils.removeSeconds
import io.solrerio.domain.model.DeskReservationProfile

class DeskReservationProfileAdapter(
    private val onProfileClick: (DeskReservationProfile) -> Unit
) : ListAdapter<DeskReservationProfile, RecyclerView.ViewHolder>(DeskReservationProfileDiffCallback) {

    private inner class DeskProfileViewHolder(
        val binding: AmenityItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    object DeskReservationProfileDiffCallback : DiffUtil.ItemCallback<DeskReservationProfile>() {
        override fun areContentsTheSame(
            oldItem: DeskReservationProfile,
            newItem: DeskReservationProfile
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: DeskReservationProfile,
            newItem: DeskReservationProfile
        ): Boolean = oldItem.id == newItem.id
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_my_reservation_profile,
            parent,
            false
        )
        // Id of the first required view that could not be found
        var missingId = R.id.tvDeskName
        val tvDeskName = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.tvDeskName)
        if (tvDeskName != null) {
            missingId = R.id.tvFloorName
            val tvFloorName = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.tvFloorName)
            if (tvFloorName != null) {
                missingId = R.id.tvTimeRange
                val tvTimeRange = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.tvTimeRange)
                if (tvTimeRange != null) {
                    val binding = AmenityItemBinding(
                        view as ConstraintLayout,
                        tvDeskName,
                        tvFloorName,
                        tvTimeRange,
                        0
                    )
                    return DeskProfileViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as DeskProfileViewHolder) {
            val profile = getItem(position)
            with(binding) {
                // Enabled and selected are set on their own, so a profile can be selected and
                // disabled at once.
                root.isEnabled = profile.enabled
                tvDeskName.isSelected = profile.isSelected
                tvTimeRange.isSelected = profile.isSelected
                tvFloorName.isSelected = profile.isSelected

                // The desk group name is used when present; only a null group name falls back to
                // the profile's own name.
                profile.deskGroupName?.let {
                    tvDeskName.text = it
                } ?: run {
                    tvDeskName.text = profile.name
                }

                // A null start or end time becomes an empty string, so a profile with only a start
                // time shows that start, then the dash, then nothing.
                tvTimeRange.text = "${profile.customStartTime?.let { it.removeSeconds() }.orEmpty()} – ${profile.customEndTime?.let { it.removeSeconds() }.orEmpty()}"
                tvFloorName.text = "${profile.floorName}, ${profile.buildingName}"

                this.root.run {
                    isSelected = profile.isSelected
                    // Replaced on each bind so the tap reports the profile now bound to this
                    // holder.
                    setOnClickListener { onProfileClick(profile) }
                }
            }
        }
    }
}
