/*
 * Lists room amenities as checkboxes whose checked state lives on each RoomAmenity object. Each
 * bind gives the checkbox a fresh RoomAmenityCheckListener, which writes clicks back into the
 * amenity and sends every checked amenity in currentList to onAmenitiesChanged. Rows are inflated
 * by hand and wrapped in a ButtonContainerBinding.
 */
package io.solrerio.conferencingbooking.presentation.space.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.checkbox.MaterialCheckBox
import app.binding.ButtonContainerBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.RoomAmenity

class SpaceFilterRoomAmenityAdapter(
    val onAmenitiesChanged: (selectedAmenities: List<RoomAmenity>) -> Unit
) :
    ListAdapter<RoomAmenity, SpaceFilterRoomAmenityAdapter.RoomAmenityViewHolder>(
        RoomAmenityDiffCallback()
    ) {

    inner class RoomAmenityViewHolder(val binding: ButtonContainerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RoomAmenityViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_space_filter_amenity, parent, false)
        /**
         * The checkbox is required: if the layout lacks cbAmenity, no holder can be built and a
         * NullPointerException naming the resource is thrown.
         */
        val box = ViewBindings.findChildViewById<MaterialCheckBox>(v, R.id.cbAmenity)
        if (box == null) {
            val resourceName = v.resources.getResourceName(R.id.cbAmenity)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        /**
         * The root view is cast to LinearLayoutCompat, so the layout's root must be of that type.
         */
        return RoomAmenityViewHolder(ButtonContainerBinding(v as LinearLayoutCompat, box))
    }

    override fun onBindViewHolder(holder: RoomAmenityViewHolder, position: Int) {
        val amenity = getItem(position)
        val with = holder.binding

        (with.button as MaterialCheckBox).apply {
            // For example "air_conditioning" becomes "Air Conditioning"; only the first character
            // of each word is uppercased and the rest is kept as it is.
            text = amenity.name.split("_")
                .joinToString(" ") { it.replaceFirstChar { ch -> ch.uppercaseChar() } }
            // Detach the recycled listener so restoring the checked state does not update the previous item
            setOnCheckedChangeListener(null)
            isChecked = amenity.checked
            // The new listener is tied to this row's amenity, so later clicks update the item now
            // shown rather than one the holder showed before.
            setOnCheckedChangeListener(RoomAmenityCheckListener(amenity, this@SpaceFilterRoomAmenityAdapter))
        }
    }

    class RoomAmenityDiffCallback : DiffUtil.ItemCallback<RoomAmenity>() {
        override fun areItemsTheSame(oldItem: RoomAmenity, newItem: RoomAmenity) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: RoomAmenity, newItem: RoomAmenity): Boolean {
            // Only names are compared, so a difference in other fields such as checked does not
            // count as a content change for items already matched.
            return oldItem.name == newItem.name
        }
    }
}
