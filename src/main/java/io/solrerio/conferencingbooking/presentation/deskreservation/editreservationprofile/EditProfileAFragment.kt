/*
 * Edits one named desk reservation profile, letting the user choose a building, floor and zone
 * from three collapsible lists plus a booking time. Loading cascades: fetchBuildingList starts it,
 * a building result selects a building and fetches its floors, a floor result selects a floor and
 * fetches its desk groups, and a desk group result selects a zone. First loads restore the saved
 * profile matched by name, falling back to the user's preferred building or floor. Later loads
 * default to the first item, switched by the floorInitialized and deskGroupInitialized flags.
 * Saving starts when the parent-scoped view model's saveMessage carries this fragment's
 * profileName, and the outcome is reported back through saveResult.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import model.Reservation2
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskGroupSelectAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.BuildingAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.FloorAdapter
import io.solrerio.conferencingbooking.presentation.uimodel.state.BuildingState
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.AppUtils as TimeUtils
import io.solrerio.core.extensions.delayed
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.DeskReservationProfile
import io.solrerio.domain.model.Floor
import app.state.DeskListState

open class EditProfileAFragment : EditProfileABaseFragment() {
    /**
     * Scoped to the parent fragment, so sibling profile fragments share one instance, one save
     * signal and one profile list; requireParentFragment throws if this fragment is not hosted as
     * a child.
     */
    private val editViewModel by viewModels<EditDeskReservationProfileViewModel>({ requireParentFragment() })
    /**
     * Scoped to this fragment, so its building, floor, zone and save states are its own.
     */
    private val profileViewModel by viewModels<ProfileAViewModel>()
    private val binding by viewBinding(BindingFactory::bind)
    /**
     * Open so subclasses can edit another profile. It is matched case-insensitively against stored
     * profiles but exactly against saveMessage.
     */
    open val profileName: String = "A"
    /**
     * Created on first use, and requireContext needs the fragment to be attached by then.
     */
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }

    /**
     * Assigned at the start of onViewCreated, before any observer that uses them is registered.
     */
    private lateinit var buildingAdapter: BuildingAdapter
    private lateinit var floorAdapter: FloorAdapter
    private lateinit var zoneAdapter: DeskGroupSelectAdapter

    private var selectedBuilding: Building? = null
    private var selectedFloor: Floor? = null
    private var selectedDeskGroup: DeskGroup? = null
    /**
     * Each flag mirrors whether its RecyclerView is shown; the header click handlers keep at most
     * one of them true.
     */
    internal var buildingListVisible = false
    internal var floorListVisible = false
    internal var zoneListVisible = false
    /**
     * While false, the next floor result restores the saved or preferred floor. Once true, every
     * later result selects the first floor instead.
     */
    private var floorInitialized = false
    private var deskGroupInitialized = false
    /**
     * Set to true only when the desk group list comes back empty, and reset on the next non-empty
     * result.
     */
    internal var zoneEmpty = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An item can only be tapped while its list is open, so toggling the flag here normally
        // closes the list. The hide runs through delayed after the selection is stored.
        buildingAdapter = BuildingAdapter { building, _ ->
            selectedBuilding = building
            buildingListVisible = !buildingListVisible
            binding.tvSelectedBuilding.text = building.name
            // A building without an id is still shown as selected, but no floors are fetched for
            // it.
            building.id?.let { profileViewModel.fetchFloorList(it) }
            delayed {
                binding.rvBuilding.visible(buildingListVisible)
            }
        }

        floorAdapter = FloorAdapter { floor, _ ->
            floorInitialized = true
            selectedFloor = floor
            floorListVisible = !floorListVisible
            binding.tvSelectedFloor.text = floor.name
            floor.id?.let {
                // Uses the stored building and floor ids, not the lambda's it, which holds the
                // same floor id.
                profileViewModel.fetchDeskGroupList(selectedBuilding?.id, selectedFloor?.id)
            }
            delayed {
                binding.rvFloor.visible(floorListVisible)
            }
        }

        zoneAdapter = DeskGroupSelectAdapter { deskGroup, type ->
            deskGroupInitialized = true
            selectedDeskGroup = deskGroup
            zoneListVisible = !zoneListVisible
            binding.tvSelectedZone.text = deskGroup.name
            delayed {
                binding.rvZone.visible(zoneListVisible)
            }
        }

        binding.apply {
            rvBuilding.apply {
                layoutManager = LinearLayoutManager(requireActivity())
                // Fixed size lets RecyclerView skip relayout of itself when list contents change.
                setHasFixedSize(true)
                adapter = buildingAdapter
            }

            rvFloor.apply {
                layoutManager = LinearLayoutManager(requireActivity())
                setHasFixedSize(true)
                adapter = floorAdapter
            }

            rvZone.apply {
                layoutManager = LinearLayoutManager(requireActivity())
                setHasFixedSize(true)
                adapter = zoneAdapter
            }

            // Shift times come from the user's preferred building configuration. Each is passed
            // through removeSeconds, a missing time becomes an empty string, and a missing
            // shiftEnabled becomes false.
            val deskReservationSetting =
                profileViewModel.sessions.user?.preferredBuilding?.buildingConfiguration?.deskReservationSetting
            vBookingTime.setReservation(
                Reservation2(
                    deskReservationSetting?.firstShiftStartTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.firstShiftEndTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.secondShiftStartTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.secondShiftEndTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.dailyStartTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.dailyEndTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.fullDayStartTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.fullDayEndTime?.let { TimeUtils.removeSeconds(it) }.orEmpty(),
                    deskReservationSetting?.shiftEnabled.orFalse()
                )
            )
            // Each header toggles its own list and closes the other two. For example, tapping
            // floor while the building list is open hides rvBuilding and shows rvFloor.
            tvSelectedBuilding.setOnClickListener {
                buildingListVisible = !buildingListVisible
                if (floorListVisible) {
                    floorListVisible = false
                    rvFloor.gone()
                }
                if (zoneListVisible) {
                    zoneListVisible = false
                    rvZone.gone()
                }
                rvBuilding.apply {
                    visible(buildingListVisible)
                }
            }

            tvSelectedFloor.setOnClickListener {
                floorListVisible = !floorListVisible
                if (buildingListVisible) {
                    buildingListVisible = false
                    rvBuilding.gone()
                }
                if (zoneListVisible) {
                    zoneListVisible = false
                    rvZone.gone()
                }
                rvFloor.apply {
                    visible(floorListVisible)
                }
            }

            tvSelectedZone.setOnClickListener {
                zoneListVisible = !zoneListVisible
                if (buildingListVisible) {
                    buildingListVisible = false
                    rvBuilding.gone()
                }
                if (floorListVisible) {
                    floorListVisible = false
                    rvFloor.gone()
                }
                rvZone.apply {
                    visible(zoneListVisible)
                }
            }

            // On Loaded, applies this profile's custom start and end times to the booking view; if
            // no profile matches the name, both are empty strings.
            observeData(editViewModel.profileStateView) {
                when (it) {
                    is DeskListState.Empty -> {
                        loading.gone()
                    }

                    is DeskListState.Loaded -> {
                        val profile = findProfileByName(it.data)
                        loading.gone()
                        binding.vBookingTime.setTimes(
                            profile?.customStartTime.orEmpty(),
                            profile?.customEndTime.orEmpty()
                        )
                    }

                    is DeskListState.Error -> {
                        loading.gone()
                    }

                    is DeskListState.Loading -> {
                        loading.visible()
                    }

                    else -> {}
                }
            }

            observeData(profileViewModel.buildingState) { state ->
                when (state) {
                    is BuildingState.OnSuccess -> {
                        val buildings = state.data
                        // Selection is restored only while nothing is selected: first the saved
                        // profile's buildingId, then the user's preferred building id. The
                        // candidates come from the current value of mutableBuildingState, and any
                        // state other than success or empty yields no selection.
                        if (selectedBuilding == null) {
                            val buildingId = findProfileByName(editViewModel.getProfiles())?.buildingId
                                ?: profileViewModel.sessions.user?.preferredBuildingId
                            val loadedBuildings = when (val current = profileViewModel.mutableBuildingState.value) {
                                is BuildingState.OnSuccess -> current.data
                                is BuildingState.OnEmpty -> emptyList<Building>()
                                else -> null
                            }
                            selectedBuilding = loadedBuildings?.find { building -> building.id == buildingId }
                        }
                        pbBuilding.gone()
                        ivBuildingArrow.visible()
                        // indexOf relies on Building equality and returns -1 when nothing is
                        // selected. For example, with buildings [B1, B2, B3] and B2 selected, the
                        // index is 1 and floors for B2 are fetched; with -1, no floors are
                        // fetched.
                        val selectedBuildingIndex = buildings.indexOf(selectedBuilding)
                        buildingAdapter.selectedPosition = selectedBuildingIndex
                        buildingAdapter.submitList(buildings)
                        if (selectedBuildingIndex > -1) {
                            buildings[selectedBuildingIndex].id?.let { profileViewModel.fetchFloorList(it) }
                        }
                        // Shows null text when no building matched.
                        tvSelectedBuilding.text = selectedBuilding?.name
                    }

                    is BuildingState.OnEmpty -> {
                        pbBuilding.gone()
                    }

                    is BuildingState.OnLoading -> {
                        pbBuilding.visible()
                    }

                    is BuildingState.OnError -> {
                        pbBuilding.gone()
                    }
                }
            }

            observeData(profileViewModel.floorListState) { state ->
                when (state) {
                    is FloorListState.OnSuccess -> {
                        val floors = state.data
                        pbFloor.gone()
                        ivFloorArrow.visible()
                        // First result: the saved floorId, else the user's preferred floor id,
                        // with the index -1 when not found. Later results expect at least one
                        // floor, because floors[0] is taken.
                        if (!floorInitialized) {
                            floorInitialized = true
                            val floorId = findProfileByName(editViewModel.getProfiles())?.floorId
                                ?: profileViewModel.sessions.user?.preferredFloor?.id
                            selectedFloor = floors.find { floor -> floor.id == floorId }
                            floorAdapter.selectedPosition = floors.indexOf(selectedFloor)
                        } else {
                            selectedFloor = floors[0]
                            floorAdapter.selectedPosition = 0
                        }
                        tvSelectedFloor.text = selectedFloor?.name
                        floorAdapter.submitList(floors)
                        // Runs after every floor result, even when no floor matched, in which case
                        // the floor id passed is null.
                        profileViewModel.fetchDeskGroupList(selectedBuilding?.id, selectedFloor?.id)
                    }

                    is FloorListState.OnEmpty -> {
                        // Clearing both selections means a save in this state writes null floor
                        // and desk group ids; the placeholder text replaces the old name.
                        selectedFloor = null
                        selectedDeskGroup = null
                        tvSelectedFloor.text = "Floor"
                        pbFloor.gone()
                        ivFloorArrow.visible()

                        floorAdapter.submitList(emptyList())
                        showSolrerioAlertDialog("No floor found!")
                    }

                    is FloorListState.OnLoading -> {
                        pbFloor.visible()
                    }

                    is FloorListState.OnError -> {
                        pbFloor.gone()
                    }
                }
            }

            observeData(profileViewModel.deskGroupListState) {
                when (it) {
                    is DeskGroupListState.OnSuccess -> {
                        val deskGroups = it.data
                        pbZone.gone()
                        ivZoneArrow.visible()
                        zoneEmpty = false
                        // First result restores only the saved deskGroupId, with no preferred
                        // fallback, so a profile without one leaves no zone selected and a
                        // selected position of -1.
                        if (!deskGroupInitialized) {
                            deskGroupInitialized = true
                            val deskGroupId = findProfileByName(editViewModel.getProfiles())?.deskGroupId
                            selectedDeskGroup = deskGroups.find { deskGroup -> deskGroup.id == deskGroupId }
                            zoneAdapter.selectedPosition = deskGroups.indexOf(selectedDeskGroup)
                        } else {
                            tvSelectedZone.text = deskGroups[0].name
                            selectedDeskGroup = deskGroups[0]
                            zoneAdapter.selectedPosition = 0
                        }
                        tvSelectedZone.text = selectedDeskGroup?.name
                        zoneAdapter.submitList(deskGroups)
                    }

                    is DeskGroupListState.OnEmpty -> {
                        // Unlike an empty floor list, the arrow is hidden here and zoneEmpty is
                        // raised.
                        selectedDeskGroup = null
                        tvSelectedZone.text = "Zone"
                        zoneEmpty = true
                        pbZone.gone()
                        ivZoneArrow.gone()

                        zoneAdapter.submitList(emptyList())
                        showSolrerioAlertDialog("No zone found!")
                    }

                    is DeskGroupListState.OnLoading -> {
                        pbZone.visible()
                    }

                    is DeskGroupListState.OnError -> {
                        pbZone.gone()
                    }
                }
            }

            // The parent broadcasts the name of the profile to save, and only the fragment whose
            // profileName equals it exactly copies the current selections and booking times into
            // profile and submits it.
            observeData(editViewModel.saveMessage) {
                if (it == profileName) {
                    profileViewModel.profile.apply {
                        name = profileName
                        buildingId = selectedBuilding?.id
                        floorId = selectedFloor?.id
                        deskGroupId = selectedDeskGroup?.id
                        shiftType = vBookingTime.getShiftType().value
                        customStartTime = vBookingTime.getStartTime()
                        customEndTime = vBookingTime.getEndTime()
                        profileViewModel.createOrUpdateReservationProfile(this)
                    }
                }
            }

            // Both success and empty count as saved and signal the parent through saveResult; an
            // error shows its message and leaves saveResult untouched.
            observeData(profileViewModel.uiState) {
                when (it) {
                    is UIState.OnSuccess -> {
                        editViewModel.saveResult.value = Unit
                        loadingDialog.dismiss()
                    }

                    is UIState.OnEmpty -> {
                        editViewModel.saveResult.value = Unit
                        loadingDialog.dismiss()
                    }

                    is UIState.OnLoading -> {
                        loadingDialog.show()
                    }

                    is UIState.OnError -> {
                        showSolrerioAlertDialog(it.error)
                        loadingDialog.dismiss()
                    }
                }
            }
        }
        // Called after every observer is registered, so the first building result drives the whole
        // selection cascade.
        profileViewModel.fetchBuildingList()
    }

    /**
     * Returns the first profile whose name equals profileName ignoring case, or null for a null
     * list or when none matches.
     */
    private fun findProfileByName(profiles: List<DeskReservationProfile>?): DeskReservationProfile? {
        return profiles?.find { it.name.equals(profileName, ignoreCase = true) }
    }
}
