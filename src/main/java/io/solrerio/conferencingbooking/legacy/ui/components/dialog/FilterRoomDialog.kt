/*
 * Shows a dialog listing rooms from its arguments, with one room marked as selected. onCreate
 * reads the height base, the preselected room and the room list, then builds the adapter.
 * onViewCreated finds the selected room's index by id, fills the adapter, caps the list height
 * when there are more than five rooms, and attaches everything to the RecyclerView. The arguments
 * must be set before onCreate, because nothing reads them later.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import app.adapter.RoomFilterAdapter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.databinding.DialogFilterRoomBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Room

class FilterRoomDialog : BaseDialogFragment() {
    companion object {
        const val MAX_HEIGHT_UNSET = 0
        const val DIALOG_HEIGHT_KEY = "max_height"
        const val SELECTED_ROOM = "initial_selected_room"
        const val ROOM_LIST = "room_list"
    }
    private lateinit var binding: DialogFilterRoomBinding
    private lateinit var adapter: RoomFilterAdapter

    private var selectedRoom: Room? = null //default room
    private var rooms: ArrayList<Room>? = null //room list
    /**
     * Base for the list height cap; it stays 0 when the arguments leave it out.
     */
    private var maxHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            maxHeight = it.getInt(DIALOG_HEIGHT_KEY, MAX_HEIGHT_UNSET)
            // API 33 and newer use the class-typed getters, and older releases use the untyped
            // ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                selectedRoom = it.getParcelable(SELECTED_ROOM, Room::class.java)
                rooms = it.getParcelableArrayList(ROOM_LIST, Room::class.java)
            } else {
                selectedRoom = it.getParcelable(SELECTED_ROOM)
                rooms = it.getParcelableArrayList(ROOM_LIST)
            }

        }

        adapter = RoomFilterAdapter().apply {
            onRoomSelected = { }
        }

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        binding = DialogFilterRoomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setWidthPercent(90)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the property into a local so the null check below can smart-cast it.
        val rooms =rooms
        // Stays -1 when either value is missing or no room shares the selected id; for example, a
        // selected id of 7 that is not in the list gives -1.
        val selectedPos = if (selectedRoom != null && rooms != null){
            rooms.indexOfFirst { room ->
                room.id == selectedRoom?.id
            }
        } else -1
        adapter.apply {
            selectedPosition = selectedPos
            items.clear()
            // A null or empty list leaves the adapter empty, but it is still notified.
            if (!rooms.isNullOrEmpty())
                items.addAll(rooms)
            notifyDataSetChanged()
        }

        //set max fixed height of dialog
        if (adapter.itemCount > 5) {
            // For example, a maxHeight of 2000 gives a list height of 600, while five or fewer
            // rooms keep the layout's own height.
            val params = binding.rvDialogFilterRoom.layoutParams
            params.height = maxHeight * 30 / 100 //set height to 30% of max height
            binding.rvDialogFilterRoom.layoutParams = params

            //scroll to select position
            if (selectedPos > 4){
                // Posted so the scroll runs after onViewCreated returns, by which time the layout
                // manager and adapter below are attached; positions 0 to 4 stay at the top without
                // scrolling.
                Handler(Looper.getMainLooper()).post {
                    binding.rvDialogFilterRoom.smoothScrollToPosition(selectedPos) }
            }
        }

        binding.rvDialogFilterRoom.apply {
            layoutManager = LinearLayoutManager(view.context)
            setHasFixedSize(true)
            adapter = this@FilterRoomDialog.adapter
        }
    }
}
