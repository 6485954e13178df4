/*
 * Shows a full-screen form for filtering rooms by building, floor, capacity and amenities, with
 * the choices held until the user taps Apply. Building and floor choices live on a ViewModel
 * shared with the parent fragment, and capacity and amenities live on this dialog. The starting
 * building and floor can come from the arguments. When the building list loads and contains the
 * preferred building, its floors are requested next. Tapping a header opens or closes its list and
 * closes the others, and Apply hands all four choices to onApply and then dismisses.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.dialog

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.solrerio.conferencingbooking.databinding.DialogFilterRoomFullScreenBinding
import app.param.RoomParam
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.BuildingAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.CapacityAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.FloorAdapter
import io.solrerio.conferencingbooking.presentation.space.adapter.SpaceFilterRoomAmenityAdapter as RoomAmenityFilterAdapter
import io.solrerio.conferencingbooking.presentation.uimodel.state.BuildingState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.AppUtils.capitalizeFirstLetter
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.delayed
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.RoomCapacity
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomAmenity
import ui.dialog.solrerioAlert

class FilterRoomFullScreenDialog : DialogFragment(R.layout.dialog_filter_room_full_screen),
    DialogBinder by DialogDelegate() {

    private val binding by viewBinding(DialogFilterRoomFullScreenBinding::bind)

    /**
     * Scoped to the parent fragment, so the preferred building and floor written here are shared
     * with that fragment; requireParentFragment throws if the dialog is not shown as a child
     * fragment.
     */
    internal val viewModel: ChooseLocationViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private lateinit var buildingAdapter: BuildingAdapter

    private lateinit var floorAdapter: FloorAdapter

    private lateinit var capacityAdapter: CapacityAdapter

    internal lateinit var amenityAdapter: RoomAmenityFilterAdapter

    override fun onStart() {
        super.onStart()
        // bindDialog runs on every start, before the window is resized to fill the screen with a
        // transparent background.
        bindDialog(requireDialog())
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Gets building, floor, capacity and amenities on Apply; with no callback set, Apply only
     * dismisses.
     */
    var onApply: ((Building?, Floor?, RoomCapacity?, List<RoomAmenity>) -> Unit)? = null

    /**
     * Stays true until the user picks a building, floor or capacity. While it is true, floor
     * loading neither blanks the floor label nor replaces the floor taken from the arguments.
     * Amenity changes and Clear All leave it unchanged.
     */
    var pristine = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and up use the typed getParcelable; older versions cast. A missing key or a value
        // of another type gives null for that field.
        arguments?.let {
            viewModel.preferredBuilding = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("initial_selected_building", Building::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("initial_selected_building") as? Building
            }

            viewModel.preferredFloor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("initial_selected_floor", Floor::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("initial_selected_floor") as? Floor
            }

            binding.tvSelectedBuilding.text = viewModel.preferredBuilding?.name
            binding.tvSelectedFloor.text = viewModel.preferredFloor?.name
        }

        // Picking a building toggles the list's flag, which closes it because the list was open.
        // It stores the building and requests that building's floors, but only when its id is not
        // null. The list is hidden inside delayed, not at once.
        buildingAdapter = BuildingAdapter(onBuildingClick = { building, position ->
            pristine = false
            viewModel.preferredBuilding = building
            buildingVisible = !buildingVisible
            binding.tvSelectedBuilding.text = building.name
            building.id?.let { viewModel.getFloorList(it.toLong()) }

            delayed {
                binding.rvBuilding.visible(buildingVisible)
            }
        })

        // Same flow as a building pick, except that no further load is started.
        floorAdapter = FloorAdapter(onFloorClick = { floor, position ->
            pristine = false
            viewModel.preferredFloor = floor
            floorVisible = !floorVisible
            binding.tvSelectedFloor.text = floor.name

            delayed {
                binding.rvFloor.visible(floorVisible)
            }
        })

        // The capacity goes in this dialog's field, not in the ViewModel, so Apply reads it from
        // here.
        capacityAdapter = CapacityAdapter(onCapacityClick = { capacity, position ->
            pristine = false
            selectedCapacity = capacity
            capacityVisible = !capacityVisible
            binding.tvCapacity.text = capacity.displayValue

            delayed {
                binding.rvCapacity.visible(capacityVisible)
            }
        })

        // The label lists the chosen amenities: each name is split on underscores, rejoined with
        // spaces and passed through capacitizeFirstLetter, and the names are joined with ", ",
        // e.g. "white_board" becomes "white board" before capitalizing. An empty selection shows
        // the amenities string resource.
        amenityAdapter = RoomAmenityFilterAdapter(onAmenitiesChanged = {
            amenitiesVisible = true
            selectedAmenities = it

            binding.tvAmenities.text = if (it.isEmpty()) {
                getString(R.string.amenities)
            } else {
                it.map { roomAmenity ->
                    roomAmenity.name.split("_").joinToString(" ").capitalizeFirstLetter()
                }.joinToString(", ")
            }
        })

        // A fixed set of three buckets; capacity options are never loaded.
        val capacities = listOf(
            RoomCapacity.ONE_TO_FIVE,
            RoomCapacity.SIX_TO_TEN,
            RoomCapacity.MORE_THAN_TEN
        )

        binding.rvCapacity.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvCapacity.setHasFixedSize(true)
        binding.rvCapacity.adapter = capacityAdapter

        capacityAdapter.submitList(capacities)

        binding.rvAmenities.layoutManager = LinearLayoutManager(binding.rvAmenities.context)
        binding.rvAmenities.adapter = amenityAdapter

        // Opening one header closes the other lists, so at most one list is shown. This header
        // also clears buildingListHidden.
        binding.tvSelectedBuilding.setOnClickListener {
            buildingListHidden = false
            buildingVisible = !buildingVisible
            floorVisible = false
            capacityVisible = false
            amenitiesVisible = false
            binding.rvBuilding.visible(buildingVisible)
            binding.rvFloor.gone()
            binding.rvCapacity.gone()
            binding.rvAmenities.gone()
        }

        binding.tvSelectedFloor.setOnClickListener {
            floorVisible = !floorVisible
            buildingVisible = false
            capacityVisible = false
            amenitiesVisible = false
            binding.rvFloor.visible(floorVisible)
            binding.rvBuilding.gone()
            binding.rvCapacity.gone()
            binding.rvAmenities.gone()
        }

        binding.tvCapacity.setOnClickListener {
            capacityVisible = !capacityVisible
            buildingVisible = false
            floorVisible = false
            amenitiesVisible = false
            binding.rvCapacity.visible(capacityVisible)
            binding.rvBuilding.gone()
            binding.rvFloor.gone()
            binding.rvAmenities.gone()
        }

        binding.tvAmenities.setOnClickListener {
            amenitiesVisible = !amenitiesVisible
            buildingVisible = false
            floorVisible = false
            capacityVisible = false
            binding.rvAmenities.visible(amenitiesVisible)
            binding.rvBuilding.gone()
            binding.rvFloor.gone()
            binding.rvCapacity.gone()
        }

        // Resets labels, selections and the ViewModel's building and floor. It does not touch the
        // adapters' selected positions, pristine or the building list.
        binding.tvClearAll.setOnClickListener {
            binding.tvSelectedBuilding.text = ""
            binding.tvSelectedFloor.text = ""
            binding.tvCapacity.text = ""
            binding.tvAmenities.text = ""
            selectedCapacity = null
            selectedAmenities = emptyList()
            viewModel.preferredBuilding = null
            viewModel.preferredFloor = null
            binding.rvAmenities.gone()
            binding.rvFloor.gone()
            binding.rvCapacity.gone()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // Building and floor come from the ViewModel and capacity and amenities from this dialog.
        // Amenities are still null if never changed, and that is sent as an empty list.
        binding.btnApply.setOnClickListener {
            val selectedBuilding = viewModel.preferredBuilding
            val selectedFloor = viewModel.preferredFloor
            val selectedCapacity = this.selectedCapacity
            val selectedAmenity = this.selectedAmenities

            onApply?.invoke(
                selectedBuilding,
                selectedFloor,
                selectedCapacity,
                selectedAmenity ?: emptyList()
            )

            dismiss()
        }

        binding.rvBuilding.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvBuilding.setHasFixedSize(true)
        binding.rvBuilding.adapter = buildingAdapter

        binding.rvFloor.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvFloor.setHasFixedSize(true)
        binding.rvFloor.adapter = floorAdapter

        // On success the spinner is hidden, or the whole building row if buildingListHidden is
        // set. indexOf relies on Building equality and gives -1 when no building is preferred or
        // the preferred one is absent. A match restores its label and loads its floors, which is
        // how a building from the arguments gets its floors.
        observeData(viewModel.buildingStateLiveData) {
            when (it) {
                is BuildingState.OnSuccess -> {
                    val buildingList = it.data
                    with(binding) {
                        if (buildingListHidden) {
                            tvBuildingLabel.gone()
                            tvSelectedBuilding.gone()
                            ivBuildingArrow.gone()
                            pbBuilding.gone()
                            rvBuilding.gone()
                        } else {
                            pbBuilding.gone()
                            ivBuildingArrow.visible()
                        }

                        val selectedBuildingIndex = buildingList.indexOf(viewModel.preferredBuilding)

                        buildingAdapter.selectedPosition = selectedBuildingIndex
                        buildingAdapter.submitList(buildingList)

                        if (selectedBuildingIndex > -1) {
                            tvSelectedBuilding.text = viewModel.preferredBuilding?.name
                            val selectedBuilding = buildingList[selectedBuildingIndex]
                            selectedBuilding.id?.let { viewModel.getFloorList(it.toLong()) }
                        }
                    }
                }

                is BuildingState.OnLoading -> {
                    with(binding) {
                        ivBuildingArrow.gone()
                        pbBuilding.visible()
                    }
                }

                is BuildingState.OnError -> {
                    // The alert has an empty title and the state's error as its message.
                    solrerioAlert(requireContext(), "", it.error).show()
                }

                BuildingState.OnEmpty -> {}
            }
        }

        // An empty successful list returns before submitList, so the floor adapter keeps its
        // previous items. After a user pick, the first floor is auto-selected: with floors [F1,
        // F2] the label shows F1, the position is 0 and F1 becomes the preferred floor.
        observeData(viewModel.floorListStateLiveData) {
            when (it) {
                is FloorListState.OnSuccess -> {
                    val floorList = it.data
                    with(binding) {
                        pbFloor.gone()
                        ivFloorArrow.visible()

                        if (floorList.isEmpty()) {
                            return@observeData
                        }

                        if (!pristine) {
                            tvSelectedFloor.text = floorList[0].name
                            floorAdapter.selectedPosition = 0
                            viewModel.preferredFloor = floorList[0]
                        }

                        floorAdapter.submitList(floorList)
                    }
                }

                is FloorListState.OnLoading -> {
                    with(binding) {
                        // The label is blanked only after a user pick, so an initial floor from
                        // the arguments stays visible while loading.
                        if (!pristine) {
                            tvSelectedFloor.text = ""

                            ivFloorArrow.gone()
                            pbFloor.visible()
                        }
                    }
                }

                FloorListState.OnEmpty, is FloorListState.OnError -> {
                    // Clearing the preferred floor means Apply sends a null floor for a building
                    // without floors, or whose floors failed to load (its error is shown).
                    viewModel.preferredFloor = null
                    // The label is reset to a literal, not a string resource.
                    binding.tvSelectedFloor.text = "Floor"
                    binding.pbFloor.gone()
                    binding.ivFloorArrow.visible()

                    // The empty list drops any floors from a previous building, so old ones cannot
                    // be picked.
                    floorAdapter.submitList(listOf())

                    // The error text is used when there is one; otherwise a fixed message is
                    // shown.
                    solrerioAlert(requireContext(), "", (it as? FloorListState.OnError)?.error ?: "No floor found!").show()
                }
            }
        }

        // Each amenity list from the ViewModel replaces the adapter's items.
        observeData(viewModel.roomAmenities) {
            amenityAdapter.submitList(it)
        }

        // The loads start only after every observer is registered. Amenities are requested for the
        // session user's preferred building and floor, and a missing user or id becomes zero
        // through orZero.
        viewModel.getBuildingList()
        viewModel.getRoomAmenityListAPI(
            RoomParam(
                buildingId = viewModel.sessions.user?.preferredBuildingId.orZero(),
                floorIds = viewModel.sessions.user?.preferredFloor?.id.orZero()
            )
        )
    }

    // Visibility toggles of the building, floor, capacity and amenity lists
    internal var buildingVisible = false
    /**
     * Each flag mirrors whether its list should show. Header taps flip their own flag and clear
     * the others.
     */
    internal var floorVisible = false
    internal var capacityVisible = false
    internal var amenitiesVisible = false
    /**
     * When set at building load time, the label, arrow, spinner and list for buildings are all
     * hidden. The building header tap sets it back to false.
     */
    internal var buildingListHidden = false

    /**
     * Null means no capacity filter, and Clear All sets it back to null.
     */
    internal var selectedCapacity: RoomCapacity? = null
    /**
     * Null until the amenity adapter first reports a change, and Apply treats null as empty.
     */
    internal var selectedAmenities: List<RoomAmenity>? = null

    companion object
}
