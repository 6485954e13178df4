/*
 * Shows rooms as rows with an image, name, capacity, amenity list, and availability and approval
 * labels, and calls onRoomClick with the tapped room. onCreateViewHolder looks up nine required
 * child views one by one. It builds the binding only when all of them are present and otherwise
 * fails with the name of the first missing one. onBindViewHolder turns the room's fields into text
 * and visibility flags. There is no selection state, so a tap only passes the room on. Submitted
 * lists are diffed with RoomDiffCallback, which matches rooms by name.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemSpaceRoomBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.loadImage
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.enumType.RoomAvailabilityStatus
import io.solrerio.domain.model.RoomInfo

class RoomAdapter(
    val onRoomClick: (room: RoomInfo) -> Unit
) : ListAdapter<RoomInfo, RoomAdapter.RoomViewHolder>(RoomDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_space_room,
            parent,
            false
        )
        // Id reported when a required child view is missing
        var missingId = R.id.barrier
        // Lookups run in a fixed order, and each success moves missingId to the next id before
        // that lookup; so if tvOccupied is absent, the exception names tvOccupied and not an
        // earlier view.
        val barrier = ViewBindings.findChildViewById<Barrier>(view, R.id.barrier)
        if (barrier != null) {
            missingId = R.id.ivRoomImage
            val ivRoomImage = ViewBindings.findChildViewById<ImageView>(view, R.id.ivRoomImage)
            if (ivRoomImage != null) {
                missingId = R.id.tvApprovalDivider
                val tvApprovalDivider = ViewBindings.findChildViewById<TextView>(view, R.id.tvApprovalDivider)
                if (tvApprovalDivider != null) {
                    missingId = R.id.tvAvailable
                    val tvAvailable = ViewBindings.findChildViewById<TextView>(view, R.id.tvAvailable)
                    if (tvAvailable != null) {
                        missingId = R.id.tvOccupied
                        val tvOccupied = ViewBindings.findChildViewById<TextView>(view, R.id.tvOccupied)
                        if (tvOccupied != null) {
                            missingId = R.id.tvRequiresApproval
                            val tvRequiresApproval = ViewBindings.findChildViewById<TextView>(view, R.id.tvRequiresApproval)
                            if (tvRequiresApproval != null) {
                                missingId = R.id.tvRoomCapacity
                                val tvRoomCapacity = ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomCapacity)
                                if (tvRoomCapacity != null) {
                                    missingId = R.id.tvRoomFeatures
                                    val tvRoomFeatures = ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomFeatures)
                                    if (tvRoomFeatures != null) {
                                        missingId = R.id.tvRoomName
                                        val tvRoomName = ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomName)
                                        if (tvRoomName != null) {
                                            // Reached only when all nine lookups succeeded; the
                                            // root must be a ConstraintLayout, or the cast throws
                                            // ClassCastException.
                                            return RoomViewHolder(
                                                ItemSpaceRoomBinding(
                                                    view as ConstraintLayout,
                                                    barrier,
                                                    ivRoomImage,
                                                    tvApprovalDivider,
                                                    tvAvailable,
                                                    tvOccupied,
                                                    tvRequiresApproval,
                                                    tvRoomCapacity,
                                                    tvRoomFeatures,
                                                    tvRoomName
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; the message carries the full resource name of
        // missingId.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        val room = getItem(position)

        with(holder.binding) {
            tvRoomName.text = room.name
            // The capacity is inserted as it is, so a capacity of 8 shows as "Fits 8".
            tvRoomCapacity.text = "Fits ${room.capacity}"

            // Each amenity is split on underscores, and each piece has its first character
            // uppercased with the rest kept as is. Pieces are joined with spaces and amenities
            // with ", ", so ["video_call", "tv"] becomes "Video Call, Tv". A null entry becomes an
            // empty string. An empty piece, as in "a__b", stays empty and gives "A  B". A null
            // amenities list makes featuresText null.
            val featuresText = room.amenities
                ?.map { text ->
                    text.orEmpty()
                        .split("_")
                        .joinToString(" ") { part ->
                            if (part.isNotEmpty()) part[0].uppercaseChar() + part.substring(1) else part
                        }
                }
                ?.joinToString()

            tvRoomFeatures.text = featuresText
            // Image loading is left to the loadImage extension. Below, tvAvailable and tvOccupied
            // get opposite conditions, so for any status exactly one of them is flagged visible,
            // and every status other than AVAILABLE goes to tvOccupied.
            ivRoomImage.loadImage(room.displayBackgroundUrl)

            (tvAvailable as TextView).visible(room.currentAvailability == RoomAvailabilityStatus.AVAILABLE)
            (tvOccupied as TextView).visible(room.currentAvailability != RoomAvailabilityStatus.AVAILABLE)
            // The approval label and its divider share the same flag, so they are shown or hidden
            // together.
            tvRequiresApproval.visible(room.requiredApproval)
            tvApprovalDivider.visible(room.requiredApproval)
        }

        // Set on each bind, so the lambda holds the room this holder currently shows.
        holder.itemView.setOnClickListener { onRoomClick(room) }
    }

    /**
     * Declared without inner, so the holder keeps no reference to the adapter; it needs none
     * because the click lambda is set in onBindViewHolder.
     */
    class RoomViewHolder(val binding: ItemSpaceRoomBinding) :
        RecyclerView.ViewHolder(binding.root)

    object RoomDiffCallback : DiffUtil.ItemCallback<RoomInfo>() {
        override fun areItemsTheSame(oldItem: RoomInfo, newItem: RoomInfo): Boolean {
            // Identity is the room name, so DiffUtil treats two rooms with the same name as one
            // item and treats a renamed room as removed and reinserted.
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: RoomInfo, newItem: RoomInfo): Boolean {
            return oldItem == newItem
        }
    }
}
