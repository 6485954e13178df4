/*
 * Lists rooms in a RecyclerView, mixing room cards with placeholder rows for entries whose id is
 * 0. updateRooms replaces the whole list and redraws it. getItemViewType picks the row kind,
 * onCreateViewHolder builds either a card binding or a placeholder, and onBindViewHolder fills the
 * card with an image, subtitles, amenities and a status from RoomStatusBinder. The bound room and
 * its resulting book state are stored on the holder, so its click listener can pass both to
 * onRoomClick.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import app.binding.DummySpaceItemBinding
import app.binding.RoomItemBinding2
import app.binding.TextCardBinding
import app.room.status.RoomStatusBinder
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.Const.BookState
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.domain.model.preferences.SharedPreferencesStore

class RoomAdapter(
    private val preferences: SharedPreferencesStore,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val rooms = arrayListOf<Room>()
    var startTime: Long? = null

    /**
     * Each RoomViewHolder captures this value when it is created, so set it before rows are built.
     * Later changes reach only holders created afterwards.
     */
    var onRoomClick: ((Room, BookState) -> Unit)? = null

    override fun getItemCount(): Int = rooms.size

    override fun getItemViewType(position: Int): Int {
        // An id of 0 marks a placeholder row; every other id gets a room card.
        return if (rooms[position].id == 0L) RoomViewHolder.Companion.VIEW_TYPE_ROOM_PLACEHOLDER else RoomViewHolder.Companion.VIEW_TYPE_ROOM
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateRooms(time: Long?, roomList: List<Room>?) {
        startTime = time
        rooms.clear()
        // A null or empty list leaves the adapter with no rows.
        if (!roomList.isNullOrEmpty()) rooms.addAll(roomList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType != RoomViewHolder.Companion.VIEW_TYPE_ROOM_PLACEHOLDER) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_space_room, parent, false)

            // The subtitle texts sit in a nested layout, so they are looked up inside it rather
            // than in the card root.
            val subtitlesView = itemView.requireView<LinearLayoutCompat>(R.id.view_vh_space_room_subtitles)
            val subtitles = TextCardBinding(
                subtitlesView,
                subtitlesView.requireView(R.id.tv_space_building_name),
                subtitlesView.requireView(R.id.tv_space_room_capacity),
                subtitlesView.requireView(R.id.tv_vh_space_room_floor),
            )

            val row = RoomItemBinding2(
                itemView as MaterialCardView,
                itemView.requireView(R.id.btn_space_room_floorplan_detail),
                itemView.requireView(R.id.cl_space_room),
                itemView.requireView(R.id.iv_space_room),
                itemView.requireView(R.id.tv_space_room_amenities),
                itemView.requireView(R.id.tv_space_room_name),
                itemView.requireView(R.id.tv_space_room_status_detail),
                itemView.requireView(R.id.tv_space_room_time),
                subtitles,
            )

            // Receives the current onRoomClick value, not a live reference to the property.
            RoomViewHolder(row, onRoomClick)
        } else {
            val itemBinding = DummySpaceItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent as RecyclerView
            )
            PlaceholderViewHolder(itemBinding)
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val room = rooms[position]

        // Placeholder rows get no binding; only real rooms fill the card.
        if (room.id != 0L) {
            val holder = viewHolder as RoomViewHolder

            // Saved so the card click reports the room this row shows now, not one from before it
            // was recycled.
            holder.room = room
            val row = holder.binding
            // The image view's current height serves as both width and height of the Glide
            // request, so the load is square.
            val size = row.roomImage.height

            Glide
                .with(row.rootLayout.context)
                .load(room.displayBackgroundUrl)
                .apply(RequestOptions().override(size, size))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(row.roomImage)

            // The floorplan button appears only when the room has digitisation data.
            row.floorplanButton.visibility =
                if (room.digitisation != null) View.VISIBLE else View.GONE

            row.nameText.text = room.name
            row.subtitles.let {
                (it.topDivider as TextView).text = room.floor?.building?.name
                (it.bottomDivider as TextView).text = room.floor?.name
                it.label.text = room.capacity.toString()
            }

            val availables = arrayListOf<String>()
            room.amenities?.let {
                val context = row.rootLayout.context
                val amenities = generateSpaceAmenityList(context, it)
                if (amenities.isNotEmpty()) {
                    amenities.forEach { amenity -> availables.add(amenity.name) }
                }
            }

            // The text is cleared when there is no match, so a recycled row does not keep the
            // previous room's list. For example, two amenities show as "A, B".
            if (availables.isNotEmpty()) {
                row.amenitiesText.text = availables.joinToString(", ")
            } else {
                row.amenitiesText.text = ""
            }

            val timeZone = preferences.timeZone
            val binder = RoomStatusBinder(
                context = row.rootLayout.context,
                room = room,
                statusView = row.statusDetailText,
                timeView = row.timeText,
                timezone = timeZone,
            )
            // bookState is read after updateStatus and kept on the holder for the card's click
            // callback.
            binder.updateStatus()
            holder.bookState = binder.bookState
        }
    }

    // Finds a required child view and fails the way generated view bindings do when it is missing.
    private fun <T : View> View.requireView(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    class RoomViewHolder(
        @JvmField val binding: RoomItemBinding2,
        internal val onClick: ((Room, BookState) -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.rootLayout) {
        // Null until the first bind; card clicks do nothing while it is null.
        var room: Room? = null
        // Stays NONE until onBindViewHolder copies the binder's state.
        var bookState = BookState.NONE

        // The card fires the callback with the room's state; the floorplan button with LOCATE.
        init {
            binding.roomLayout.setOnClickListener {
                val r = room
                if (r != null) onClick?.invoke(r, bookState)
            }
            binding.floorplanButton.setOnClickListener(clicklisteners.ClickDispatcher(this, 23))
        }

        companion object {
            const val VIEW_TYPE_ROOM = 1
            /**
             * Type 0 pairs with the room id 0 that getItemViewType checks.
             */
            const val VIEW_TYPE_ROOM_PLACEHOLDER = 0
        }
    }

    /**
     * Holds only the placeholder layout; onBindViewHolder binds nothing to it.
     */
    class PlaceholderViewHolder(
        binding: DummySpaceItemBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout)
}
