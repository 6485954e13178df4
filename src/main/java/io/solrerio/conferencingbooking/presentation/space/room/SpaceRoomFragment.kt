/*
 * Shows a filterable list of bookable rooms, with the building, floor, amenity and capacity
 * filters held in a view model shared with the parent fragment. On first show, loadInitialData
 * seeds the filters from the session user's preferred building and floor and requests buildings,
 * floors, rooms and amenities. On later shows, the cached room list state is submitted again
 * instead. Observers on each selection build a RoomParam from all current selections and ask for
 * rooms again, while the roomListStateExposed observer drives the adapter, progress bar and
 * swipe-refresh spinner.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.callbacks.CallbackDispatcher
import io.solrerio.conferencingbooking.databinding.FragmentSpaceRoomBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationClickListener
import io.solrerio.conferencingbooking.presentation.login.ClickDispatcher
import io.solrerio.conferencingbooking.presentation.login.DispatchingClickListener
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.RoomAdapter
import io.solrerio.conferencingbooking.presentation.space.desk.FragmentClickListener
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomListState
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.ReservationSource
import app.param.RoomParam

class SpaceRoomFragment : SpaceRoomFragmentBase() {
    val binding by viewBinding(FragmentSpaceRoomBinding::bind)

    // Shared with the parent fragment so the space screens use one view model
    val viewModel: SpaceRoomViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Assigned in onViewCreated before the restore branch and before the observers that submit
     * lists to it, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var roomAdapter: RoomAdapter

    /**
     * Fills the building and floor labels from the session user's preferences, showing empty text
     * when either is missing, then sends four requests: buildings, floors of the preferred
     * building, rooms and amenities.
     */
    fun loadInitialData() {
        val preferredBuilding = viewModel.sessions.user?.preferredBuilding
        val preferredFloor = viewModel.sessions.user?.preferredFloor
        binding.tvBuilding.apply {
            text = preferredBuilding?.name ?: ""
            isSelected = true
        }
        binding.tvFloor.apply {
            text = preferredFloor?.name ?: ""
            isSelected = true
        }
        viewModel.getBuildingListAPI()
        val buildingId = orZero(preferredBuilding?.id)
        viewModel.getFloorListAPI(buildingId)
        // Rooms start filtered only by preferred building and floor, with amenities and capacity
        // unset. The ids pass through as nullable values here, while the amenity request below
        // wraps them in orZero.
        viewModel.getRoomByFilterAPI(
            RoomParam(
                buildingId = viewModel.sessions.user?.preferredBuildingId,
                floorIds = viewModel.sessions.user?.preferredFloor?.id,
                amenities = null,
                capacity = null
            )
        )
        viewModel.getRoomAmenityListAPI(
            RoomParam(
                buildingId = orZero(viewModel.sessions.user?.preferredBuildingId),
                floorIds = orZero(viewModel.sessions.user?.preferredFloor?.id),
            )
        )
    }

    /**
     * Stops a running refresh and turns off the pull gesture while paused, so the spinner is not
     * left running and no pull is accepted until onResume enables it again.
     */
    override fun onPause() {
        super.onPause()
        binding.vSwipeRefresh.isRefreshing = false
        binding.vSwipeRefresh.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        binding.vSwipeRefresh.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Labels are restored from the view model's current selections before the observers are
        // attached, so a recreated view shows the last chosen filters.
        binding.run {
            // restore ui selected building, floor, amenities & capacity states from viewmodel
            viewModel.selectedBuilding.value?.let {
                tvBuilding.text = it.name
                tvBuilding.isSelected = true
            }
            viewModel.selectedFloor.value?.let {
                // A floor with no name shows the floor string.
                tvFloor.text = it.name ?: getString(R.string.floor)
                tvFloor.isSelected = true
            }
            viewModel.selectedCapacity.value?.let {
                tvCapacity.text = it.displayValue ?: ""
                tvCapacity.isSelected = true
            }
            viewModel.selectedAmenities.value?.let {
                tvAmenities.text = it.map { item -> item.name }.joinToString(", ")
                tvAmenities.isSelected = true
            }
            // Tapping a room opens its detail screen with ReservationSource.NONE.
            roomAdapter = RoomAdapter { room ->
                this@SpaceRoomFragment.navigateTo(
                    ActionToSpaceRoomDetailFragment(room, ReservationSource.NONE)
                )
            }
            rvRooms.run {
                adapter = roomAdapter
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(requireContext())
                // Keeps up to 20 off-screen item views ready for reuse without rebinding.
                setItemViewCacheSize(20)
            }
        }
        binding.run {
            // Each filter label gets a listener built from this fragment and an integer code, and
            // pull-to-refresh is routed the same way through CallbackDispatcher.
            tvBuilding.setOnClickListener(DeskReservationClickListener(this@SpaceRoomFragment, 13))
            tvFloor.setOnClickListener(ClickDispatcher(this@SpaceRoomFragment, 9))
            tvAmenities.setOnClickListener(DispatchingClickListener(this@SpaceRoomFragment, 13))
            tvCapacity.setOnClickListener(FragmentClickListener(this@SpaceRoomFragment, 4))
            vSwipeRefresh.setOnRefreshListener(CallbackDispatcher(this@SpaceRoomFragment, 14))
        }


        // Only the first show requests data. Otherwise the labels and list come from what the view
        // model already holds, so no fetch is repeated.
        if (!viewModel.roomListLoaded) {
            loadInitialData()
        } else {
            // Falls back from the chosen building to the user's preferred building, then to empty
            // text.
            val selectedBuildingName = viewModel.selectedBuilding.value?.name
                ?: viewModel.sessions.user?.preferredBuilding?.name
                ?: ""
            val selectedFloorName = viewModel.selectedFloor.value?.name
            with(binding.tvBuilding) {
                text = selectedBuildingName
                isSelected = true
            }
            // With no selected floor, the label keeps the text it already has.
            selectedFloorName?.let {
                with(binding.tvFloor) {
                    text = selectedFloorName
                    isSelected = true
                }
            }
            // Only a success state carries rooms, so a loading, empty or error state shows an
            // empty list until the observer below delivers a new state.
            val currentList = when (val state = viewModel.roomListState.value) {
                is RoomListState.OnSuccess -> state.data
                else -> emptyList()
            }
            roomAdapter.submitList(currentList)
        }

        observeData(viewModel.roomListStateExposed) {
            // Each result state hides the progress bar and stops the swipe spinner. OnLoading only
            // shows the bar, so a running refresh spinner keeps turning until a result arrives.
            when (it) {
                is RoomListState.OnSuccess -> {
                    binding.pbRoomList.hide()
                    binding.vSwipeRefresh.isRefreshing = false
                    roomAdapter.submitList(it.data)
                }

                is RoomListState.OnEmpty -> {
                    roomAdapter.submitList(emptyList())
                    binding.vSwipeRefresh.isRefreshing = false
                    binding.pbRoomList.hide()
                }

                is RoomListState.OnLoading -> {
                    binding.pbRoomList.visible()
                }

                is RoomListState.OnError -> {
                    // After an error dialog the adapter keeps its previous items, because no list
                    // is submitted.
                    showSolrerioAlertDialog(it.error)
                    binding.pbRoomList.hide()
                    binding.vSwipeRefresh.isRefreshing = false
                }
            }
        }

        // A new building invalidates the floor. The observer clears the floor label and selection,
        // reloads the floors for that building, and fetches rooms across all of its floors while
        // keeping the amenity and capacity filters.
        observeData(viewModel.selectedBuilding) { selectedBuilding ->
            binding.run {
                // Reset floor
                tvFloor.text = getString(R.string.floor)
                tvFloor.isSelected = false
                // The floor observer below ignores null, so this reset does not start a second
                // room request.
                viewModel.selectedFloor.value = null
                tvBuilding.apply {
                    text = selectedBuilding.name
                    isSelected = true
                }
            }
            viewModel.getFloorListAPI(orZero(selectedBuilding.id))
            // Fetch rooms for selected building
            viewModel.getRoomByFilterAPI(
                RoomParam(
                    buildingId = selectedBuilding.id,
                    floorIds = null,
                    amenities = viewModel.getSelectedAmenityNames(),
                    capacity = viewModel.selectedCapacity.value?.apiValue
                )
            )
        }

        // A chosen floor refreshes the amenity list for that building and floor, then fetches
        // rooms again with every current filter.
        observeData(viewModel.selectedFloor) { selectedFloor ->
            selectedFloor?.let {
                binding.tvFloor.apply {
                    text = it.name.orEmpty()
                    isSelected = true
                }
                // Amenity
                val roomAmenityParam = RoomParam(
                    buildingId = viewModel.selectedBuilding.value?.id,
                    floorIds = viewModel.selectedFloor.value?.id,
                )
                viewModel.getRoomAmenityListAPI(roomAmenityParam)
                // Fetch rooms for selected floor
                val roomParam = RoomParam(
                    buildingId = viewModel.selectedBuilding.value?.id,
                    floorIds = viewModel.selectedFloor.value?.id,
                    amenities = viewModel.getSelectedAmenityNames(),
                    capacity = viewModel.selectedCapacity.value?.apiValue
                )
                viewModel.getRoomByFilterAPI(roomParam)
            }
        }

        observeData(viewModel.selectedAmenities) { selectedAmenities ->
            with(binding.tvAmenities) {
                // Each underscore-separated name becomes title-cased words, for example
                // "meeting_screen" becomes "Meeting Screen", and the results are joined with ", ".
                val formattedAmenities = selectedAmenities.map { amenity ->
                    amenity.name.split("_").joinToString(" ") { word ->
                        word.replaceFirstChar { it.uppercaseChar() }
                    }
                }
                text = formattedAmenities.joinToString(", ")
                isSelected = true
            }
            // Fetch rooms for selected amenities
            viewModel.getRoomByFilterAPI(
                RoomParam(
                    buildingId = viewModel.selectedBuilding.value?.id,
                    floorIds = viewModel.selectedFloor.value?.id,
                    amenities = viewModel.getSelectedAmenityNames(),
                    capacity = viewModel.selectedCapacity.value?.apiValue
                )
            )
        }

        // The label shows displayValue, while the room request sends apiValue for the same
        // capacity.
        observeData(viewModel.selectedCapacity) { capacity ->
            with(binding.tvCapacity) {
                text = capacity.displayValue ?: ""
                isSelected = true
            }
            // Fetch rooms for selected capacity
            viewModel.getRoomByFilterAPI(
                RoomParam(
                    buildingId = viewModel.selectedBuilding.value?.id,
                    floorIds = viewModel.selectedFloor.value?.id,
                    amenities = viewModel.getSelectedAmenityNames(),
                    capacity = viewModel.selectedCapacity.value?.apiValue
                )
            )
        }
    }
}
