/*
 * Shows the room list for the space screen and keeps it in step with four filters: building,
 * floor, amenities and capacity. Every filter change runs through the same path: choosing a
 * building or floor refetches amenities, which rebuilds the amenity list and then calls
 * loadRoomList, while amenity and capacity changes call loadRoomList directly. loadRoomList turns
 * the current filter fields into a RoomRequest and feeds its results into RoomAdapter. Each load
 * cancels the previous job, so only the latest request updates the list. A module-config flow
 * switches the home container to the desk screen when room booking is off.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentSpaceRoomLegacyBinding
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterAmenityDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterBuildingDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterCapacityDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterFloorDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeCallbacks
import io.solrerio.conferencingbooking.legacy.ui.views.roomlocator.RoomLocatorActivity
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.RoomAdapter
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.setSafeClickListener
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.domain.model.Building

/**
 * The filter fields below are the only source for each RoomRequest, so a dialog callback has to
 * update them before it triggers a reload.
 */
class SpaceRoomFragment : BaseFragment() {

    // ─── Filter state ─────────────────────────────────────────────────────────

    private var selectedAmenities: ArrayList<Amenity>? = null
    /**
     * Setting a new building always clears selectedFloor, so a floor id from an earlier building
     * is never sent with the new building id.
     */
    private var selectedBuilding: Building? = null
    /**
     * A null floor means no floor id goes into the room or amenity request.
     */
    private var selectedFloor: Floor? = null
    /**
     * NONE is treated as "no capacity filter" and is the only value that hides the capacity badge.
     */
    private var selectedCapacity: FilterCapacityDialog.CapacityNumber =
        FilterCapacityDialog.CapacityNumber.NONE

    /**
     * This is recomputed only in loadRoomList, from the amenities marked checked, and it drives
     * the amenity badge.
     */
    private var amenityFilterCount = 0

    /**
     * This is cancelled at the start of every loadRoomList, so an older, slower request can't
     * overwrite the list with stale rooms.
     */
    private var roomListJob: Job? = null
    /**
     * This holds the latest fetchRoomAmenities job; starting a new fetch cancels the one before
     * it.
     */
    private var amenitiesJob: Job? = null

    // ─── Binding & Adapter ────────────────────────────────────────────────────

    internal lateinit var vBinding: FragmentSpaceRoomLegacyBinding
    /**
     * This is created in onCreate rather than with the view, so the same adapter instance is
     * attached again if the view is recreated.
     */
    private lateinit var mAdapter: RoomAdapter

    // ─── Callbacks ────────────────────────────────────────────────────────────

    internal var homeCallbacks: HomeCallbacks? = null

    // ─── ViewModels ───────────────────────────────────────────────────────────

    private val floorViewModel: FloorViewModel by activityViewModels()
    /**
     * Both view models are scoped to the host activity and shared with other fragments in it.
     */
    private val roomViewModel: RoomViewModel by activityViewModels()

    // ─── Activity Result Launchers ────────────────────────────────────────────

    internal val roomDetailLauncher: ActivityResultLauncher<Intent> =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) loadRoomList()
        }

    /**
     * Like roomDetailLauncher, an OK result reloads the list with the current filters. It is
     * registered as a field initializer so registration happens before the fragment is created,
     * which the Activity Result API requires.
     */
    internal val roomBookingLauncher: ActivityResultLauncher<Intent> =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) loadRoomList()
        }

    private val roomCheckInLauncher: ActivityResultLauncher<Intent> =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) loadRoomList()
        }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is set only when the host implements HomeCallbacks; otherwise it stays null and the
        // onDataLoaded call in onViewReady does nothing.
        if (context is HomeCallbacks) homeCallbacks = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = RoomAdapter(sessions)
        // LOCATE opens the locator as a plain start, so it triggers no reload. Every other state
        // goes through roomDetailLauncher, so an OK result refreshes the list. Both cases nest the
        // room bundle under "ext_data".
        mAdapter.onRoomClick = { room, state ->
            if (state == Const.BookState.LOCATE) {
                val context = requireActivity()
                val bundle = bundleOf("ext_room" to room)
                val intent = Intent(context, RoomLocatorActivity::class.java)
                intent.putExtra("ext_data", bundle)
                context.startActivity(intent)
            } else {
                val context = requireActivity()
                val bundle = bundleOf("ext_room" to room, "ext_state" to state)
                val intent = Intent(context, SpaceRoomDetailActivity::class.java)
                intent.putExtra("ext_data", bundle)
                roomDetailLauncher.launch(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Pass false for attachToRoot because the fragment manager attaches the returned root
        // itself.
        vBinding = FragmentSpaceRoomLegacyBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    // ─── Callbacks ────────────────────────────────────────────────────────────

    /**
     * Updates the badge for "information" messages
     */
    override fun setNewsFeedBadgeVisible(visible: Boolean) =
        updateToolbarBadge(toolbarHost?.getInboxBadge(), visible)

    /**
     * Updates the badge for "notification" messages
     */
    override fun setNotificationBadgeVisible(visible: Boolean) =
        updateToolbarBadge(toolbarHost?.getBadge(), visible)

    // ─── Init View ────────────────────────────────────────────────────────────

    override fun onViewReady(savedInstanceState: Bundle?) {
        registerMenuProvider(bundleOf("ext_origin" to "SpaceRoomFragment"))
        toolbarHost?.setToolbarFlags(true, false, true)

        // Show the space tabs only when both Room and Desk booking are enabled
        sessions.user?.moduleConfigBuilding?.let {
            // Both modules must be explicitly enabled; a null flag counts as disabled. If the user
            // or its config is null this block is skipped and the tab bar keeps its layout
            // default.
            val isSpaceEnabled = it.roomBooking?.enabled == true && it.deskBooking?.enabled == true

            if (isSpaceEnabled) {
                vBinding.viewSpaceTab.root.show()
                vBinding.viewSpaceTab.btnSpaceDeskTab.setSafeClickListener {
                    val fm = requireActivity().supportFragmentManager
                    val current = fm.findFragmentById(R.id.container_home)
                    // Replace only when the container holds some other fragment, so tapping the
                    // desk tab while the desk screen is already shown does not stack another
                    // transaction.
                    if (current != null && current !is SpaceDeskFragment) {
                        val fragment = SpaceDeskFragment().apply { arguments = null }
                        fm.beginTransaction().replace(R.id.container_home, fragment).commit()
                    }
                }
                // Mark the room tab as active: show the room indicator with black text, and hide
                // the desk indicator with grey text.
                vBinding.viewSpaceTab.vSpaceDeskTab.visibility = View.GONE
                vBinding.viewSpaceTab.btnSpaceDeskTab.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_500))
                vBinding.viewSpaceTab.vSpaceRoomTab.visibility = View.VISIBLE
                vBinding.viewSpaceTab.btnSpaceRoomTab.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            } else {
                vBinding.viewSpaceTab.root.hide()
            }
        }

        // Setup RecyclerView
        val manager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        vBinding.rvSpaceRoom.apply {
            layoutManager = manager
            // Fixed size lets RecyclerView skip relayout of the list view itself when adapter
            // contents change.
            setHasFixedSize(true)
            adapter = mAdapter
            addOnScrollListener(SpaceRoomScrollListener(this@SpaceRoomFragment))
        }

        // Building filter button click listener
        vBinding.btnSpaceRoomFilterBuilding.onClickCallback = {
            val height = vBinding.root.height
            val dialog = FilterBuildingDialog().apply {
                // The root height is in pixels and is passed along with the current selection so
                // the dialog can open with it preselected.
                arguments = bundleOf(
                    "max_height" to height,
                    "initial_selected_building" to selectedBuilding
                )
                // Changing the building clears the floor, labels the toolbar "All Floors", loads
                // floors only if the building has an id, then refetches amenities, which in turn
                // reloads the rooms.
                onBuildingSelected = { building ->
                    selectedBuilding = building
                    selectedFloor = null
                    toolbarHost?.showInfo(building.name, "All Floors")
                    building.id?.let { floorViewModel.getFloorList(it) }
                    fetchRoomAmenities()
                }
            }
            dialog.show(childFragmentManager, dialog.dialogTag)
        }

        // Floor filter button click listener
        vBinding.btnSpaceRoomFilterFloor.onClickCallback = {
            val height = vBinding.root.height
            val floor = selectedFloor

            val dialog = FilterFloorDialog().apply {
                arguments = bundleOf(
                    "max_height" to height,
                    "initial_selected_floor" to floor
                )
                // The lambda parameter shadows the field, so the field is set through
                // this@SpaceRoomFragment.
                floorSelectedListener = { selectedFloor ->
                    this@SpaceRoomFragment.selectedFloor = selectedFloor
                    toolbarHost?.showInfo(selectedBuilding?.name.orEmpty(), selectedFloor.name.orEmpty())
                    fetchRoomAmenities()
                }
            }
            dialog.show(childFragmentManager, dialog.dialogTag)
        }

        // Amenity filter button click listener
        vBinding.btnSpaceRoomFilterAmenity.onClickCallback = {
            val list = selectedAmenities

            val dialog = FilterAmenityDialog().apply {
                arguments = bundleOf("initial_selected_amenities" to list)
                // An empty selection is stored as null so later code treats it as "no amenity
                // filter"; loadRoomList then sends only the ids whose checked flag is set.
                onAmenitiesSelected = { amenities ->
                    selectedAmenities = amenities.ifEmpty { null }
                    loadRoomList()
                }
            }
            dialog.show(childFragmentManager, dialog.dialogTag)
        }

        // Capacity filter button click listener
        vBinding.btnSpaceRoomFilterCapacity.onClickCallback = {
            val dialog = FilterCapacityDialog().apply {
                arguments = bundleOf("initial_capacity_value" to selectedCapacity)
                // The capacity is stored as-is; its value goes straight into RoomRequest.capacity
                // on the reload.
                onCapacityChanged = { capacity ->
                    selectedCapacity = capacity
                    loadRoomList()
                }
            }
            dialog.show(childFragmentManager, dialog.dialogTag)
        }

        // Initialize with the user's preferred building and load its floors
        sessions.user?.let { user ->
            val building = user.preferredBuilding
            // If the user has no preferred building, selectedBuilding becomes null, and
            // fetchRoomAmenities then loads neither amenities nor rooms until a building is
            // chosen.
            selectedBuilding = building
            building?.id?.let { floorViewModel.getFloorList(it) }
        }

        // Badges are set once from the initial state before any network result arrives.
        updateFilterBadges()
        // This starts the first amenities-then-rooms load for the initial building and floor.
        fetchRoomAmenities()

        subscribeToBadgeCounts()

        // Leave this page when room booking gets disabled for the building
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and stops below it;
            // collectLatest drops handling of an older config as soon as a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            commonViewModel.moduleConfigBuildingFlow.collectLatest { building ->
                val isRoomEnabled = building?.roomBooking?.enabled == true
                val isDeskEnabled = building?.deskBooking?.enabled == true

                // Room off with desk on swaps to the desk screen. Both off only notifies the host
                // through onDataLoaded. Room on leaves this screen in place.
                if (!isRoomEnabled && isDeskEnabled) {
                    val fm = requireActivity().supportFragmentManager
                    val current = fm.findFragmentById(R.id.container_home)
                    if (current != null && current !is SpaceDeskFragment) {
                        val deskFragment = SpaceDeskFragment().apply { arguments = null }
                        fm.beginTransaction().replace(R.id.container_home, deskFragment).commit()
                    }
                } else if (!isRoomEnabled && !isDeskEnabled) {
                    homeCallbacks?.onDataLoaded()
                }
            }
            }
        }
    }

    // ─── Segment Tracking ─────────────────────────────────────────────────────

    override fun trackScreen(name: AnalyticScreenName?) {
        // The passed name is ignored, so this screen is always tracked as SPACE_ROOM_PAGE.
        super.trackScreen(AnalyticScreenName.SPACE_ROOM_PAGE)
    }

    // ─── Private Methods ──────────────────────────────────────────────────────

    /**
     * Loads the room list using the current building, floor, amenity and capacity filters.
     */
    private fun loadRoomList() {
        // Collect only the checked amenity ids; for example, five amenities with two checked give
        // a two-id list and amenityFilterCount 2, which shows the amenity badge.
        val amenities = arrayListOf<String>().apply {
            selectedAmenities?.forEach { if (it.checked) add(it.id) }
        }
        amenityFilterCount = amenities.size

        // An empty amenity list is sent as null rather than as an empty list, and only the single
        // selected floor id is passed as floorIds.
        val request = RoomRequest(
            buildingId = selectedBuilding?.id,
            floorIds = selectedFloor?.id,
            amenities = amenities.ifEmpty { null },
            capacity = selectedCapacity.value
        )

        updateFilterBadges()

        // Cancel before launching, so the flow collected for the previous filters stops emitting
        // into the adapter.
        roomListJob?.cancel()
        roomListJob = lifecycleScope.launch {
            roomViewModel.roomUseCases.getRoomList.observeRoomList(request).collect { result ->
                if (result is Resource.Success) {
                    toolbarHost?.hideLoading()
                    // An extra blank Room(0L, "") is appended after the real rooms, so three rooms
                    // give four adapter items. If data is null the list stays empty, yet the empty
                    // state is still hidden.
                    val rooms = arrayListOf<Room>().apply {
                        result.data?.let {
                            addAll(it)
                            // Empty placeholder item at the end of the list
                            add(Room(0L, ""))
                        }
                    }
                    mAdapter.updateRooms(null, rooms)
                    setEmptyState(false)
                } else if (result is Resource.Loading || result is Resource.Failure) {
                    toolbarHost?.hideLoading()
                    mAdapter.updateRooms(null, null)
                    setEmptyState(true)
                }
            }
        }
    }

    /**
     * Fetches the amenities of the selected building and floor, keeps the previous
     * checked state of each amenity and then reloads the room list.
     */
    private fun fetchRoomAmenities() = lifecycleScope.launch {
        // Nothing is fetched while no building is selected, and a null building id becomes 0. The
        // launched job is stored in amenitiesJob after the previous one is cancelled.
        selectedBuilding?.let { building ->
            val buildingId = building.id.orZero()
            val floorId = selectedFloor?.id
            roomViewModel.roomUseCases.getRoomAmenities.observeRoomAmenities(floorId, buildingId).collect { result ->
                if (result is Resource.Success) {
                    result.data?.let { dbList ->
                        val assetList = generateSpaceAmenityList(requireActivity(), dbList)
                        // Rebuild the list from the fresh data but keep each amenity's earlier
                        // checked flag, matched by id. For example, if A was checked and the new
                        // list is A and C, then A stays checked, C starts unchecked, and amenities
                        // no longer returned are dropped.
                        selectedAmenities = assetList.map { a ->
                            val id = a.id
                            a.checked = selectedAmenities.orEmpty()
                                .firstOrNull { f -> f.id == id }
                                ?.checked ?: false
                            a
                        }.let(::ArrayList)
                        // Each successful emission triggers a room reload, which cancels any load
                        // still running.
                        loadRoomList()
                    }
                } else if (result is Resource.Loading || result is Resource.Failure) {
                    // On Loading or Failure the amenity list is reset to empty, so the room reload
                    // that follows runs with no amenity filter and amenityFilterCount 0.
                    result.error?.let { AppLogger.error(it.message) }
                    selectedAmenities = arrayListOf()
                    loadRoomList()
                }
            }
        }
    }.also { amenitiesJob?.cancel(); amenitiesJob = it }

    /**
     * Toggles between the room list and the empty-state text.
     */
    private fun setEmptyState(empty: Boolean) {
        // Exactly one of the list and the empty text is visible at a time.
        vBinding.rvSpaceRoom.visibility = if (empty) View.GONE else View.VISIBLE
        vBinding.tvSpaceRoomEmpty.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * Shows a badge on each filter button that has an active filter.
     */
    private fun updateFilterBadges() {
        // Each badge reflects the field at call time; the amenity badge uses the count from the
        // most recent loadRoomList, not the dialog's current selection.
        vBinding.btnSpaceRoomFilterBuilding.showBadge = selectedBuilding != null
        vBinding.btnSpaceRoomFilterFloor.showBadge = selectedFloor != null
        vBinding.btnSpaceRoomFilterAmenity.showBadge = amenityFilterCount > 0
        vBinding.btnSpaceRoomFilterCapacity.showBadge = selectedCapacity != FilterCapacityDialog.CapacityNumber.NONE
    }
}
