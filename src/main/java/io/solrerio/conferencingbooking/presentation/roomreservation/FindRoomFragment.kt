/*
 * Shows the rooms free for a booking time passed in the navigation arguments and lets the user
 * narrow the search by location or by a suggested time slot. onViewCreated stores UTC search
 * bounds in FindRoomViewModel, sets up the room list and the click listeners, observes the user
 * and room state, and then asks for the profile and building list. Both dialog callbacks write the
 * new location or time into the view model and run getAvailableRoom again. A room tap builds
 * QuickBookArgs from those stored bounds and from the header texts currently shown, then navigates
 * to quick booking.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import ui.dialog.solrerioAlert
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentFindRoomBinding
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.RoomAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationViewModel
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.SuggestedBookingTimeDialog
import io.solrerio.conferencingbooking.presentation.uimodel.args.QuickBookArgs
import io.solrerio.conferencingbooking.presentation.uimodel.state.AvailableRoomState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import javax.inject.Inject
import app.param.AvailableRoomParam

class FindRoomFragment : FindRoomFragmentBase(R.layout.fragment_find_room), ToolbarBinder {

    private val binding: FragmentFindRoomBinding by viewBinding(FragmentFindRoomBinding::bind)
    private val viewModel: FindRoomViewModel by viewModels()
    private val chooseLocationViewModel: ChooseLocationViewModel by viewModels()
    private val args: FindRoomFragmentArgs by navArgs()
    /**
     * Injected helper that does both the UTC conversion of the search bounds and every piece of
     * display formatting in the header.
     */
    @Inject
    lateinit var dateFormatter: DateTimeHelper
    /**
     * Assigned in onViewCreated before the room-state observer is registered, because that
     * observer calls submitList on it.
     */
    lateinit var roomAdapter: RoomAdapter
    /**
     * Slot callback: the header shows the slot times, and formatTimeRange falls back per side when
     * a slot time is null. A stored bound is overwritten only by a non-null slot time. The request
     * passes the slot's own start and end, with the floor id of the currently chosen floor, which
     * is null if no floor is set.
     */
    private fun showSuggestedTimeDialog() {
        val suggestedTimePickerDialog = SuggestedBookingTimeDialog().apply {
            timeSlotListener = { selectedSlot ->
                binding.tvDateTimeTitle.text = formatTimeRange(selectedSlot.startTime, selectedSlot.endTime)
                viewModel.searchStartTime = selectedSlot.startTime ?: viewModel.searchStartTime
                viewModel.searchEndTime = selectedSlot.endTime ?: viewModel.searchEndTime
                viewModel.getAvailableRoom(
                    param =
                    AvailableRoomParam(
                        floorId = viewModel.floor?.id,
                        from = selectedSlot.startTime,
                        to = selectedSlot.endTime,
                    ),
                )
            }
        }
        suggestedTimePickerDialog.show(childFragmentManager, suggestedTimePickerDialog.tag)
    }
    /**
     * The dialog opens preselected with the current building and floor.
     */
    private fun showPreferredLocation() {
        val currentBuilding = viewModel.building
        val currentFloor = viewModel.floor
        val chooseLocationDialog = ChooseLocationDialog.newInstance(currentBuilding, currentFloor, false).also {
            // Building and floor are stored before getLocationText is called, so the label shows
            // the new choice. The search then reuses the stored bounds, so any slot picked earlier
            // stays in force.
            it.onLocationSelected = { building, floor ->
                viewModel.building = building
                viewModel.floor = floor
                binding.tvBuildingFloor.text = viewModel.getLocationText()
                viewModel.getAvailableRoom(
                    param = AvailableRoomParam(
                        floorId = floor.id,
                        from = viewModel.searchStartTime,
                        to = viewModel.searchEndTime,
                    ),
                )
            }
        }
        chooseLocationDialog.show(childFragmentManager, chooseLocationDialog.tag)
    }
    /**
     * bindToolbar does nothing but forward to this delegate.
     */
    private val toolbarDelegate = ToolBarEventDelegateImpl()
    override fun bindToolbar(
        navController: NavController,
        toolbar: SolrerioToolbar,
        additionalLeftEvent: ((Int) -> Unit)?,
    ) {
        toolbarDelegate.bindToolbar(navController, toolbar, additionalLeftEvent)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        bindToolbar(navController = navController, toolbar = binding.toolbar)

        // Both search bounds are converted from the argument times as UTC; a suggested slot taken
        // replaces them. Changing location and quick-booking a room both read these stored values.
        viewModel.searchStartTime = dateFormatter.convertFormat(
            date = args.bookingTime.startTime,
            toUTC = true,
        )
        viewModel.searchEndTime = dateFormatter.convertFormat(
            date = args.bookingTime.endTime,
            toUTC = true,
        )

        // Passing two nulls makes the header start from the argument times.
        binding.tvDateTimeTitle.text = formatTimeRange(null, null)

        binding.tvBuildingFloor.setOnClickListener { showPreferredLocation() }
        binding.tvSuggestedTime.setOnClickListener { showSuggestedTimeDialog() }

        // Inside the QuickBookArgs initializer, args still means the fragment's navigation
        // arguments, because the local val is not in scope until its declaration ends. location
        // and bookingTime copy the label texts as displayed, so they match the last dialog choice.
        // Null amenity entries are dropped.
        roomAdapter = RoomAdapter(
            onRoomClick = { selectedRoom ->
                val args = QuickBookArgs(
                    roomId = selectedRoom.id,
                    eventTitle = args.bookingTime.eventTitle,
                    startTimeUtc = viewModel.searchStartTime,
                    endTimeUtc = viewModel.searchEndTime,
                    roomImgUrl = selectedRoom.displayBackgroundUrl.orEmpty(),
                    roomName = selectedRoom.name.orEmpty(),
                    capacity = selectedRoom.capacity.toString(),
                    location = binding.tvBuildingFloor.text.toString(),
                    bookingTime = binding.tvDateTimeTitle.text.toString(),
                    amenities = selectedRoom.amenities.orEmpty().filterNotNull(),
                    notes = selectedRoom.note.orEmpty(),
                    attendee = args.bookingTime.attendee,
                    description = args.bookingTime.description,
                    hideEventTitle = args.bookingTime.hideEventTitle,
                )
                findNavController().navigate(ActionToQuickbookingRoom(args))
            },
        )
        binding.rvRooms.apply {
            adapter = roomAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // The progress bar here is the same one the room-list observer uses, so a loading state
        // from either stream shows it.
        observeData(viewModel.userState) { state ->
            when (state) {
                is UserState.OnSuccess -> {
                    binding.tvBuildingFloor.text = viewModel.getLocationText()
                }
                is UserState.OnEmpty -> {
                    binding.pbRoomList.hide()
                }
                is UserState.OnLoading -> {
                    binding.pbRoomList.visible()
                }
                is UserState.OnError -> {
                    binding.pbRoomList.hide()
                }
            }
        }
        observeData(viewModel.availableRoom) { state ->
            when (state) {
                is AvailableRoomState.OnSuccess -> {
                    binding.pbRoomList.hide()
                    // The empty label appears only when the first result exists and its room list
                    // is non-null and empty. A null list clears the adapter without showing the
                    // label.
                    binding.tvEmptyRoom.visible(state.data.firstOrNull()?.availableRooms?.isEmpty() == true)
                    // Only the first element of the result data feeds the list.
                    roomAdapter.submitList(state.data.firstOrNull()?.availableRooms ?: emptyList())
                }
                is AvailableRoomState.OnEmpty -> {
                    binding.tvEmptyRoom.visible()
                    binding.pbRoomList.hide()
                }
                is AvailableRoomState.OnLoading -> {
                    binding.tvEmptyRoom.hide()
                    binding.pbRoomList.visible()
                }
                is AvailableRoomState.OnError -> {
                    // The alert has an empty title and uses the error's string form as its
                    // message.
                    solrerioAlert(requireContext(), "", state.error.toString()).show()
                    binding.pbRoomList.hide()
                }
            }
        }
        // These run after both observers are registered, so the states they produce reach the
        // handlers above.
        viewModel.getUserProfile()
        viewModel.getBuildingList()
    }

    // Falls back to the booking time from the arguments when no new time is given.
    private fun formatTimeRange(newStartTime: String?, newEndTime: String?): String {
        // An example of the fallback: a slot with only an end time gives the argument start time
        // and the slot end time, each formatted as HHmm.
        val startTime = newStartTime?.let {
            dateFormatter.convertFormat(it, SolrerioDateFormat.HHmm)
        } ?: dateFormatter.convertFormat(args.bookingTime.startTime, SolrerioDateFormat.HHmm)

        val endTime = newEndTime?.let {
            dateFormatter.convertFormat(it, SolrerioDateFormat.HHmm)
        } ?: dateFormatter.convertFormat(args.bookingTime.endTime, SolrerioDateFormat.HHmm)

        // The date part is always taken from the argument start time, whatever slot is chosen. A
        // locale of "ko" or "ja" picks its own pattern, and every other value, including an unset
        // one, uses DdSMMMSyyyy.
        val dateText = dateFormatter.convertFormat(
            date = args.bookingTime.startTime,
            format = when (viewModel.sessions.locale) {
                "ko" -> SolrerioDateFormat.YyyySMMSddKR
                "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                else -> SolrerioDateFormat.DdSMMMSyyyy
            },
        )

        // The result is the date text, a comma and a space, then the start and end times joined by
        // " - ".
        return "$dateText, $startTime - $endTime"
    }
}
