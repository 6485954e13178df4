/*
 * Lets the user pick a building, then a floor, then a desk group (zone), each from its own
 * dropdown list under a spinner label. Arguments seed the selected ids and an optional profile
 * whose names fill the labels first. onCreate builds the three adapters: picking a row resets the
 * lower levels and asks the next view model to load. onViewCreated starts collectors on the three
 * view model flows and then requests buildings, so each successful result preselects the stored id
 * and requests the next level. Apply and back pass the adapters' current selections to
 * selectionListener only when all three are non-null.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BuildingAdapter
import app.adapter.DeskGroupFilterAdapter
import app.adapter.FloorFilterAdapter
import bindings.FilterLocationZoneBinding
import app.fragments.BaseDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.components.spinner.SolrerioSpinner
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.domain.model.Building
import kotlinx.coroutines.launch

/**
 * The ids below are shared between the adapter callbacks and the flow collectors: a pick writes
 * them, and each loaded list is searched for them to decide what to preselect.
 */
class FilterLocationZoneDialog : BaseDialogFragment() {
    /**
     * Assigned in onCreateView, but the adapter callbacks and collectors use it, so none of them
     * may run before the view exists.
     */
    lateinit var binding: FilterLocationZoneBinding
    private lateinit var buildingAdapter: BuildingAdapter
    private lateinit var floorAdapter: FloorFilterAdapter
    private lateinit var deskGroupAdapter: DeskGroupFilterAdapter
    /**
     * Receives building, floor and desk group from apply or back, only when all three adapters
     * report a selection; while null, nothing is reported.
     */
    var selectionListener: ((Building, Floor, DeskGroup) -> Unit)? = null

    /**
     * Zero means no selection: it is the default for absent arguments and the orZero fallback for
     * entities without an id.
     */
    private var selectedBuildingId = 0L
    private var selectedFloorId = 0L
    private var selectedDeskGroupId = 0L
    /**
     * Supplies names shown in the spinners before any list is loaded.
     */
    private var initialProfile: DeskReservationProfile? = null

    /**
     * viewModels() scopes these to this fragment, so each dialog instance loads its own lists.
     */
    private val buildingViewModel: BuildingViewModel by viewModels()
    private val floorViewModel: FloorViewModel by viewModels()
    private val deskGroupViewModel: DeskGroupViewModel by viewModels()

    companion object {
        val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments bundle, all three ids stay 0 and the profile stays null.
        arguments?.apply {
            selectedBuildingId = getLong("initial_selected_building", 0L)
            selectedFloorId = getLong("initial_selected_floor", 0L)
            selectedDeskGroupId = getLong("initial_selected_zone", 0L)
            // API 33 added the typed getParcelable overload; older releases need the deprecated
            // untyped one.
            initialProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("initial_dr_profile", DeskReservationProfile::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable("initial_dr_profile")
            }
        }

        buildingAdapter = BuildingAdapter().apply {
            // A building pick clears the floor and zone levels, because their old lists belong to
            // the previous building; -1 as the index means no row is preselected.
            onBuildingSelected = { building ->
                selectedBuildingId = building.id.orZero()
                binding.buildingSpinner.setText(building.name)
                toggleBuildingList()

                // Reset lower-level spinners and data
                binding.floorSpinner.setText(getString(R.string.select_floor))
                binding.groupSpinner.setText(getString(R.string.select_zone))
                floorAdapter.setItems(-1, emptyList())
                deskGroupAdapter.setItems(-1, emptyList())

                // Load floors for the selected building
                building.id?.let { buildingId ->
                    lifecycleScope.launch {
                        // The result is not returned here; it arrives through floorListFlow, which
                        // onViewCreated collects.
                        floorViewModel.getFloorList(buildingId)
                    }
                }
            }
        }

        floorAdapter = FloorFilterAdapter().apply {
            // A floor pick clears only the zone level, then loads zones for the building chosen
            // earlier and this floor.
            onFloorSelected = { floor ->
                selectedFloorId = floor.id.orZero()
                binding.floorSpinner.setText(floor.name)
                toggleFloorList()

                // Reset zone spinner and data
                binding.groupSpinner.setText(getString(R.string.select_zone))
                deskGroupAdapter.setItems(-1, emptyList())

                // Load desk groups (zones) for the selected building and floor
                lifecycleScope.launch {
                    // selectedBuildingId comes from the last building pick or from the building
                    // collector's preselection.
                    deskGroupViewModel.getDeskGroupList(selectedBuildingId, floor.id.orZero())
                }
            }
        }

        deskGroupAdapter = DeskGroupFilterAdapter().apply {
            // The zone is the last level, so a pick only records the id and closes its list;
            // nothing further is loaded.
            onDeskGroupSelected = { deskGroup ->
                selectedDeskGroupId = deskGroup.id
                binding.groupSpinner.setText(deskGroup.name)
                toggleDeskGroupList()
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A fully transparent window background lets the card layout's own shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val root = inflater.inflate(R.layout.view_dialog_filter_location_zone, container, false)

        // Each lookup fails at once with the resource name of the missing view, rather than with a
        // bare null later on.
        val btnApply = root.findViewById<MaterialButton>(R.id.btn_dialog_filter_location_zone_apply) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btn_dialog_filter_location_zone_apply)}")
        val btnBack = root.findViewById<MaterialButton>(R.id.btn_dialog_filter_location_zone_back) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btn_dialog_filter_location_zone_back)}")
        // This view and the title are only checked for presence; neither result is kept.
        root.findViewById<LinearLayoutCompat>(R.id.container_dialog_filter_location_zone) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.container_dialog_filter_location_zone)}")
        val buildingSpinner = root.findViewById<SolrerioSpinner>(R.id.pspn_dialog_filter_location_zone_building) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.pspn_dialog_filter_location_zone_building)}")
        val floorSpinner = root.findViewById<SolrerioSpinner>(R.id.pspn_dialog_filter_location_zone_floor) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.pspn_dialog_filter_location_zone_floor)}")
        val groupSpinner = root.findViewById<SolrerioSpinner>(R.id.pspn_dialog_filter_location_zone_group) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.pspn_dialog_filter_location_zone_group)}")
        val buildingList = root.findViewById<RecyclerView>(R.id.rv_dialog_filter_location_zone_building) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.rv_dialog_filter_location_zone_building)}")
        val floorList = root.findViewById<RecyclerView>(R.id.rv_dialog_filter_location_zone_floor) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.rv_dialog_filter_location_zone_floor)}")
        val groupList = root.findViewById<RecyclerView>(R.id.rv_dialog_filter_location_zone_group) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.rv_dialog_filter_location_zone_group)}")
        root.findViewById<MaterialTextView>(R.id.tv_dialog_filter_location_zone_title) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_dialog_filter_location_zone_title)}")

        // The layout's root view must be a MaterialCardView, or this cast throws.
        binding = FilterLocationZoneBinding(
            root = root as MaterialCardView,
            btnApply = btnApply,
            btnBack = btnBack,
            buildingSpinner = buildingSpinner,
            floorSpinner = floorSpinner,
            groupSpinner = groupSpinner,
            rvBuilding = buildingList,
            rvFloor = floorList,
            rvGroup = groupList,
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Width is set as a percentage on every resume, when the dialog's window is in place.
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set initial text for spinners
        initialProfile?.buildingName.orEmpty().let { initialBuildingName ->
            if (initialBuildingName.isNotEmpty()) {
                binding.buildingSpinner.setText(initialBuildingName)
            } else {
                if (selectedBuildingId > 0) {
                    buildingAdapter.findById(selectedBuildingId)?.let { initialBuilding ->
                        binding.buildingSpinner.setText(initialBuilding.name)
                    }
                }
            }
        }

        // Same precedence as the building label: profile name first, then an adapter lookup by a
        // positive floor id.
        initialProfile?.floorName.orEmpty().let { initialFloorName ->
            if (initialFloorName.isNotEmpty()) {
                binding.floorSpinner.setText(initialFloorName)
            } else {
                if (selectedFloorId > 0) {
                    floorAdapter.findFloorById(selectedFloorId)?.let {  initialFloor ->
                        binding.floorSpinner.setText(initialFloor.name)
                    }
                }
            }
        }

        // Same precedence for the zone label, using the desk group name or id.
        initialProfile?.deskGroupName.orEmpty().let { initialDeskGroupName ->
            if (initialDeskGroupName.isNotEmpty()) {
                binding.groupSpinner.setText(initialDeskGroupName)
            } else {
                if (selectedDeskGroupId > 0) {
                    deskGroupAdapter.findGroupById(selectedDeskGroupId)?.let {  initialDeskGroup ->
                        binding.groupSpinner.setText(initialDeskGroup.name)
                    }
                }
            }
        }

        // Set listeners for spinner clicks
        binding.buildingSpinner.setOnClickListener {
            binding.rvFloor.hide()
            binding.rvGroup.hide()
            toggleBuildingList()
        }

        binding.floorSpinner.setOnClickListener {
            binding.rvBuilding.hide()
            binding.rvGroup.hide()
            toggleFloorList()
        }

        binding.groupSpinner.setOnClickListener {
            binding.rvBuilding.hide()
            binding.rvFloor.hide()
            toggleDeskGroupList()
        }

        // Apply and back button logic
        binding.btnApply.setOnClickListener {
            dismiss()

            // Any of these can be null, for example after a Loading or Failure emission cleared
            // the adapter, and then the listener is skipped.
            val building = buildingAdapter.getSelectedBuilding()
            val floor = floorAdapter.getSelectedFloor()
            val deskGroup = deskGroupAdapter.getSelectedDeskGroup()

            lifecycleScope.launch {
                if (building != null && floor != null && deskGroup != null) selectionListener?.invoke(building, floor, deskGroup)
            }
        }
        binding.btnBack.setOnClickListener {
            // Unlike apply, this reports the selection first and dismisses afterwards, both inside
            // the same coroutine.
            lifecycleScope.launch {
                val building = buildingAdapter.getSelectedBuilding()
                val floor = floorAdapter.getSelectedFloor()
                val deskGroup = deskGroupAdapter.getSelectedDeskGroup()
                if (building != null && floor != null && deskGroup != null) selectionListener?.invoke(building, floor, deskGroup)

                dismiss()
            }
        }

        binding.rvBuilding.run {
            // Each list gets a vertical layout and its adapter; setHasFixedSize tells RecyclerView
            // that content changes do not resize the view.
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = buildingAdapter
            setHasFixedSize(true)
        }
        binding.rvFloor.run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = floorAdapter
            setHasFixedSize(true)
        }
        binding.rvGroup.run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = deskGroupAdapter
            setHasFixedSize(true)
        }

        lifecycleScope.launch {
            // Loading and Failure are handled alike: all three levels are reset, because floors
            // and zones depend on the building.
            buildingViewModel.buildingList.collect { buildingResource ->
                when (buildingResource) {
                    is Resource.Loading, is Resource.Failure -> {

                        // Only a present error is logged; a Loading state without one just resets.
                        buildingResource.error?.let {
                            AppLogger.error(it.toString())
                        }

                        binding.buildingSpinner.setText(getString(R.string.select_site))
                        binding.floorSpinner.setText(getString(R.string.select_floor))
                        binding.groupSpinner.setText(getString(R.string.select_zone))
                        buildingAdapter.setItems(-1, listOf())
                        floorAdapter.setItems(-1, listOf())
                        deskGroupAdapter.setItems(-1, listOf())
                    }

                    is Resource.Success -> {
                        // Example: ids [5, 7, 9] with selectedBuildingId 7 gives index 1, so row 1
                        // is preselected, its name is shown and floors for 7 are requested. With
                        // id 0 or an unknown id, the index is -1 and the prompt text is shown,
                        // with no floor request. A Success with null data changes nothing.
                        buildingResource.data?.let { buildings ->
                            val initialBuildingIndex = buildings.indexOfFirst { it.id == selectedBuildingId }
                            buildingAdapter.setItems(initialBuildingIndex, buildings)

                            if (initialBuildingIndex > -1) {
                                selectedBuildingId = buildings[initialBuildingIndex].id.orZero()
                                // The label is written only when it differs, so a name already
                                // shown from the profile is left alone.
                                if (binding.buildingSpinner.text != buildings[initialBuildingIndex].name) {
                                    binding.buildingSpinner.setText(buildings[initialBuildingIndex].name)
                                }
                                // Chains the next level, so a reopened dialog restores building,
                                // floor and zone in sequence without any clicks.
                                lifecycleScope.launch {
                                    floorViewModel.getFloorList(selectedBuildingId)
                                }
                            } else {
                                binding.buildingSpinner.setText(getString(R.string.select_site))
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }

        lifecycleScope.launch {
            // Floor Loading or Failure clears the floor and zone levels but keeps the building.
            floorViewModel.floorListFlow.collect { floorResource ->
                when (floorResource) {
                    is Resource.Loading, is Resource.Failure -> {
                        binding.floorSpinner.setText(getString(R.string.select_floor))
                        binding.groupSpinner.setText(getString(R.string.select_zone))
                        floorAdapter.setItems(-1, listOf())
                        deskGroupAdapter.setItems(-1, listOf())
                    }
                    is Resource.Success -> {
                        // Matches selectedFloorId as the building collector matches buildings;
                        // zones are requested only when a building id is also positive, since both
                        // ids go into that request.
                        floorResource.data?.let { floors ->
                            val initialFloorIndex = floors.indexOfFirst { it.id == selectedFloorId }
                            floorAdapter.setItems(initialFloorIndex, floors)

                            if (initialFloorIndex > -1) {
                                selectedFloorId = floors[initialFloorIndex].id.orZero()
                                if (binding.floorSpinner.text != floors[initialFloorIndex].name) {
                                    binding.floorSpinner.setText(floors[initialFloorIndex].name)
                                }
                                if (selectedBuildingId > 0) {
                                    lifecycleScope.launch {
                                        deskGroupViewModel.getDeskGroupList(selectedBuildingId, selectedFloorId)
                                    }
                                }
                            } else {
                                // No stored floor in this list, so the prompt is shown and the
                                // zone level stays as the reset left it.
                                binding.floorSpinner.setText(getString(R.string.select_floor))
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }

        lifecycleScope.launch {
            // End of the chain: a result here only updates the zone adapter and label and starts
            // no further loads.
            deskGroupViewModel.deskGroups.collect { deskGroupsResource ->
                when (deskGroupsResource) {
                    is Resource.Loading, is Resource.Failure -> {

                        // Logs the message of a present error before the zone level is cleared.
                        deskGroupsResource.error?.let {
                            AppLogger.error(it.message)
                        }

                        binding.groupSpinner.setText(getString(R.string.select_zone))
                        deskGroupAdapter.setItems(-1, listOf())
                    }
                    is Resource.Success -> {
                        deskGroupsResource.data?.let { groups ->
                            val initialGroupIndex = groups.indexOfFirst { it.id == selectedDeskGroupId }
                            deskGroupAdapter.setItems(initialGroupIndex, groups)

                            if (initialGroupIndex > -1) {
                                selectedDeskGroupId = groups[initialGroupIndex].id
                                if (binding.groupSpinner.text != groups[initialGroupIndex].name) {
                                    binding.groupSpinner.setText(groups[initialGroupIndex].name)
                                }
                            } else {
                                binding.groupSpinner.setText(getString(R.string.select_zone))
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }

        lifecycleScope.launch {
            // Requested after all three collectors are launched, so the building result and the
            // floor and zone requests it chains reach collectors that are already running.
            buildingViewModel.getBuildingList()
        }
    }

    /**
     * A null name shows as empty text instead of failing.
     */
    private fun SolrerioSpinner.setText(value: String?) { text = value.orEmpty() }

    /**
     * Only a visibility of exactly GONE counts as closed; any other state is treated as open and
     * hidden.
     */
    private fun toggleBuildingList() {
        if (binding.rvBuilding.visibility == View.GONE) {
            binding.rvBuilding.show()
        } else {
            binding.rvBuilding.hide()
        }
    }

    /**
     * Same toggle rule as the building list, for the floor list.
     */
    private fun toggleFloorList() {
        if (binding.rvFloor.visibility == View.GONE) {
            binding.rvFloor.show()
        } else {
            binding.rvFloor.hide()
        }
    }

    /**
     * Same toggle rule, for the zone list.
     */
    private fun toggleDeskGroupList() {
        if (binding.rvGroup.visibility == View.GONE) {
            binding.rvGroup.show()
        } else {
            binding.rvGroup.hide()
        }
    }
}
