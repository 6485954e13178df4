/*
 * Dialog for choosing a building and then one of its floors. The starting pair comes from the
 * arguments written by newInstance, unless the ViewModel already holds a choice. The ViewModel
 * loads buildings and floors, and its LiveData feeds the two adapters. Picking a building clears
 * the floor and reloads floors for that building. Save needs both and passes them to
 * onLocationSelected before dismissing.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.DialogPreferredLocationBinding
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.BuildingAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.FloorAdapter
import io.solrerio.conferencingbooking.presentation.uimodel.state.BuildingState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import ui.dialog.solrerioAlert

/**
 * Picks a building and then one of its floors (dialog_preferred_location). Apply needs a floor;
 * the pair chosen is handed to [onLocationSelected].
 */
class ChooseLocationDialog : Hilt_ChooseLocationDialog() {

    val viewModel: ChooseLocationViewModel by viewModels()
    /**
     * When this is null, Save with a full choice just dismisses the dialog.
     */
    var onLocationSelected: ((Building, Floor) -> Unit)? = null
    /**
     * These track which list is open, so a second tap on the same label closes it.
     */
    var buildingListVisible = false
    var floorListVisible = false

    val buildingAdapter = BuildingAdapter { building, _ ->
        viewModel.preferredBuilding = building
        // A floor of the old building must not stay chosen, so the floor and its label are cleared
        // before the new building's floors load.
        viewModel.preferredFloor = null
        binding?.tvSelectedBuilding?.text = building.name
        binding?.tvSelectedFloor?.text = ""
        showLists(building = false, floor = false)
        viewModel.getFloorList(building.id)
    }
    val floorAdapter = FloorAdapter { floor, _ ->
        viewModel.preferredFloor = floor
        binding?.tvSelectedFloor?.text = floor.name
        showLists(building = false, floor = false)
    }
    private var binding: DialogPreferredLocationBinding? = null

    /**
     * Keeps the flags and the two lists' visibility in step; every call here passes at most one
     * true, so only one list is open at a time.
     */
    private fun showLists(building: Boolean, floor: Boolean) {
        buildingListVisible = building
        floorListVisible = floor
        binding?.rvBuilding?.isVisible = building
        binding?.rvFloor?.isVisible = floor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogPreferredLocationBinding.bind(view).also { this.binding = it }
        // requireArguments throws when the dialog was built without arguments, so create it
        // through newInstance.
        val args = requireArguments()
        // The ViewModel outlives view recreation, so an earlier choice wins and the arguments fill
        // in only when it is null.
        viewModel.preferredBuilding = viewModel.preferredBuilding ?: args.getParcelable(ARG_BUILDING)
        viewModel.preferredFloor = viewModel.preferredFloor ?: args.getParcelable(ARG_FLOOR)
        binding.tvSelectedBuilding.text = viewModel.preferredBuilding?.name
        binding.tvSelectedFloor.text = viewModel.preferredFloor?.name
        binding.rvBuilding.layoutManager = LinearLayoutManager(requireContext())
        binding.rvBuilding.adapter = buildingAdapter
        binding.rvFloor.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFloor.adapter = floorAdapter
        showLists(building = false, floor = false)

        binding.tvSelectedBuilding.setOnClickListener { showLists(!buildingListVisible, false) }
        binding.tvSelectedFloor.setOnClickListener { showLists(false, !floorListVisible) }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnSave.setOnClickListener {
            val building = viewModel.preferredBuilding
            val floor = viewModel.preferredFloor
            // Both are required; if either is missing, the alert_choose_floor message is shown
            // with an empty title and the dialog stays open.
            if (building == null || floor == null) {
                solrerioAlert(requireContext(), "", getString(R.string.alert_choose_floor)).show()
            } else {
                onLocationSelected?.invoke(building, floor)
                dismiss()
            }
        }

        viewModel.buildingStateLiveData.observe(viewLifecycleOwner) { state ->
            binding.pbBuilding.isVisible = state is BuildingState.OnLoading
            if (state is BuildingState.OnSuccess) {
                buildingAdapter.submitList(state.data)
                // indexOfFirst gives -1 when the list lacks the preferred building or when no
                // building is chosen.
                buildingAdapter.selectedPosition = state.data.indexOfFirst { it.id == viewModel.preferredBuilding?.id }
            }
        }
        viewModel.floorListStateLiveData.observe(viewLifecycleOwner) { state ->
            binding.pbFloor.isVisible = state is FloorListState.OnLoading
            if (state is FloorListState.OnSuccess) {
                floorAdapter.submitList(state.data)
                floorAdapter.selectedPosition = state.data.indexOfFirst { it.id == viewModel.preferredFloor?.id }
            }
        }
        // Floors are requested only when a building is known; otherwise the floor list stays empty
        // until one is picked.
        viewModel.getBuildingList()
        viewModel.preferredBuilding?.let { viewModel.getFloorList(it.id) }
    }

    override fun onDestroyView() {
        // Cleared before super, so the adapters' callbacks, which reach the views through
        // binding?, do nothing once the view is gone.
        binding = null
        super.onDestroyView()
    }

    companion object Factory {
        private const val ARG_BUILDING = "building"
        private const val ARG_FLOOR = "floor"
        private const val ARG_CALENDAR_ENABLE = "isCalendarEnable"

        /**
         * A null building or floor is stored as a null entry, which getParcelable later reads back
         * as null.
         */
        fun newInstance(building: Building?, floor: Floor?, isCalendarEnable: Boolean) = ChooseLocationDialog().apply {
            arguments = bundleOf(ARG_BUILDING to building, ARG_FLOOR to floor, ARG_CALENDAR_ENABLE to isCalendarEnable)
        }
    }
}
