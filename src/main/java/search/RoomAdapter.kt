/*
 * Binds a list of rooms into search result cards and reports taps with the room and its booking
 * state. onCreateViewHolder inflates the card, checks each required child view in turn and builds
 * a RoomItemBinding. onBindViewHolder fills name, building, floor, capacity and amenity icons. It
 * then lets RoomStatusBinder fill the availability text and copies that binder's bookState onto
 * the holder. The holder's click listener reads the room and bookState saved by the last bind, and
 * the adapter's current onRoomClick. Callers fill the public rooms list and notify the adapter
 * themselves.
 */
package search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.RoomItemBinding
import app.room.status.RoomStatusBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.createImageView
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList

/**
 * The timezone is handed to RoomStatusBinder for every bound row.
 */
class RoomAdapter(
    private val timezone: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped room together with the booking state computed when that row was last
     * bound.
     */
    var onRoomClick: ((Room, Const.BookState) -> Unit)? = null
    val rooms = ArrayList<Room>()

    override fun getItemCount(): Int = rooms.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only returns RoomViewHolder.
        val vh = (holder as RoomViewHolder)
        val room = rooms[position]
        // Stored so a later tap reports the room currently shown in this recycled row.
        vh.room = room
        with(vh.binding) {
            Glide.with(root.context)
                .load(room.displayBackgroundUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivVhSearchSpaceRoom)
            tvVhSearchSpaceRoomTitle.text = room.name
            // Falls back to empty text when the floor or building is null, so a recycled row does
            // not keep the previous room's text.
            tvVhSearchSpaceBuildingName.text = room.floor?.building?.name ?: ""
            tvVhSearchSpaceRoomFloor.text = room.floor?.name ?: ""
            // Builds the capacity line as the fit string, a space, then the capacity; a capacity
            // of 8 becomes the fit text followed by " 8".
            tvVhSearchSpaceRoomCapacity.text = String.format("%s %s", root.context.getString(R.string.fit), room.capacity)
            // Cleared before adding icons so a recycled row does not keep the previous room's
            // amenities.
            this.containerVhSearchSpaceAmenities.removeAllViews()
            val roomAmenities = room.amenities
            if (!roomAmenities.isNullOrEmpty()) {
                // At most five amenity icons are shown
                val amenities = if (roomAmenities.size > 5) roomAmenities.slice(0 until 5) else roomAmenities

                generateSpaceAmenityList(root.context, amenities).forEach {
                    // Inserting at childCount appends, so icons keep the amenity order.
                    this.containerVhSearchSpaceAmenities.addView(
                        createImageView(root.context, it.imageResId),
                        this.containerVhSearchSpaceAmenities.childCount
                    )
                }
            }
            // A new binder is built on each bind, for this room and the availability text view.
            val statusBinder = RoomStatusBinder(root.context, room, tvVhSearchSpaceRoomAvailable, timezone)
            statusBinder.updateStatus()
            // Read after updateStatus and saved on the holder, because the click listener sends
            // this state with the room.
            vh.bookState = statusBinder.bookState
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_search_space, parent, false)
        // Each lookup records its id first, so a missing view can be reported by name
        var missingId = R.id.box_view_vh_search_space_room_subtitles
        // The subtitle box is checked for presence but is not passed to the binding.
        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.box_view_vh_search_space_room_subtitles) != null) {
            missingId = R.id.container_vh_search_space_amenities
            val containerAmenities = ViewBindings.findChildViewById<LinearLayoutCompat>(
                view,
                R.id.container_vh_search_space_amenities
            )
            if (containerAmenities != null) {
                missingId = R.id.iv_vh_search_space_room
                val ivRoom = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_vh_search_space_room)
                if (ivRoom != null) {
                    missingId = R.id.root_vh_search_space_room
                    val rootRoom = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.root_vh_search_space_room)
                    if (rootRoom != null) {
                        missingId = R.id.tv_vh_search_space_building_name
                        val tvBuildingName = ViewBindings.findChildViewById<AppCompatTextView>(
                            view,
                            R.id.tv_vh_search_space_building_name
                        )
                        if (tvBuildingName != null) {
                            missingId = R.id.tv_vh_search_space_room_available
                            val tvAvailable = ViewBindings.findChildViewById<MaterialTextView>(
                                view,
                                R.id.tv_vh_search_space_room_available
                            )
                            if (tvAvailable != null) {
                                missingId = R.id.tv_vh_search_space_room_capacity
                                val tvCapacity = ViewBindings.findChildViewById<MaterialTextView>(
                                    view,
                                    R.id.tv_vh_search_space_room_capacity
                                )
                                if (tvCapacity != null) {
                                    missingId = R.id.tv_vh_search_space_room_floor
                                    val tvFloor = ViewBindings.findChildViewById<MaterialTextView>(
                                        view,
                                        R.id.tv_vh_search_space_room_floor
                                    )
                                    if (tvFloor != null) {
                                        missingId = R.id.tv_vh_search_space_room_title
                                        val tvTitle = ViewBindings.findChildViewById<MaterialTextView>(
                                            view,
                                            R.id.tv_vh_search_space_room_title
                                        )
                                        if (tvTitle != null) {
                                            // The inflated root is cast to MaterialCardView, the
                                            // type RoomItemBinding expects.
                                            return RoomViewHolder(
                                                RoomItemBinding(
                                                    view as MaterialCardView,
                                                    containerAmenities,
                                                    ivRoom,
                                                    rootRoom,
                                                    tvBuildingName,
                                                    tvAvailable,
                                                    tvCapacity,
                                                    tvFloor,
                                                    tvTitle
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
        // Reached only when some lookup returned null; missingId then holds the first missing
        // view's id, turned into a full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    /**
     * An inner class, so it can reach the adapter's onRoomClick.
     */
    inner class RoomViewHolder(
        val binding: RoomItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        var room: Room? = null
        /**
         * Stays NONE until the first bind sets it from the status binder.
         */
        var bookState: Const.BookState = Const.BookState.NONE

        init {
            // The adapter's current click callback is read at click time
            binding.rootVhSearchSpaceRoom.setOnClickListener {
                // A tap before any room is bound is ignored.
                onRoomClick?.invoke(room ?: return@setOnClickListener, bookState)
            }
        }
    }

}
