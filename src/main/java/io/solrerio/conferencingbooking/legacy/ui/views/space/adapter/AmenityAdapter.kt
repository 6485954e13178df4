/*
 * Shows a room's amenities in a RecyclerView, at most four at a time. setAmenities copies a
 * trimmed list and redraws every row. onCreateViewHolder wires each inflated row to an
 * AmenityItemBinding, and onBindViewHolder fills its icon and label. The adapter keeps its own
 * copy, so the list only changes through setAmenities.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.AmenityItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity

class AmenityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val amenities = arrayListOf<Amenity>()

    override fun getItemCount(): Int = amenities.size

    @SuppressLint("NotifyDataSetChanged")
    fun setAmenities(context: Context, list: List<Amenity>) {
        amenities.clear()
        if (list.isNotEmpty()) {
            for ((i, amenity) in list.withIndex()) {
                // Only indices 0 to 3 are copied, so at most four items are kept.
                if (i > 3) break
                amenities.add(amenity)
            }
            // With more than four, the fourth slot is replaced by the "others" entry. For example,
            // six amenities show the first three plus "others", while exactly four show all four.
            if (list.size > 4) amenities[amenities.size - 1] =
                Amenity(0, "others", context.getString(R.string.others))
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_space_room_amenity, parent, false)
        // The inflated root must be a LinearLayoutCompat or the cast throws, and a missing child
        // throws through requireView.
        val amenityItemBinding = AmenityItemBinding(
            itemView as LinearLayoutCompat,
            itemView.requireView<AppCompatImageView>(R.id.iv_vh_space_room_amenity),
            itemView.requireView<AppCompatTextView>(R.id.tv_vh_space_room_amenity)
        )
        return AmenityViewHolder(amenityItemBinding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as AmenityViewHolder
        val amenity = amenities[position]

        // A resource id of zero or less falls back to the generic ic_other icon.
        if (amenity.imageResId > 0) holder.binding.icon.setImageResource(amenity.imageResId)
        else holder.binding.icon.setImageResource(R.drawable.ic_other)
        holder.binding.name.text = amenity.name
    }

    // Finds a required child view and fails the way generated view bindings do when it is missing.
    private fun <T : View> View.requireView(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    class AmenityViewHolder(
        @JvmField val binding: AmenityItemBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout)
}
