/*
 * Shows a dialog where the user picks a building and then a floor from two collapsible lists, and
 * passes that pair to onSelectionChanged when Apply is pressed. newInstance stores the starting
 * selection in the arguments, and onCreate reads it back. onCreateView builds the binding, and
 * onViewCreated wires the views and requests the building list. Collectors started in onResume and
 * cancelled in onPause receive the building and floor results. A building that is tapped, or a
 * preselected building found in the loaded list, triggers a floor request, and the floor result
 * then picks a floor. The adapter callbacks, both collectors and the Apply button all read and
 * write selectedBuilding and selectedFloor.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.BuildingAdapter
import app.adapter.FloorFilterAdapter
import binding.FilterPrefLocationDialogBinding
import app.fragments.BaseDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.skydoves.balloon.b_2
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Building
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.dialog.solrerioAlert

class FilterPrefLocationDialog : BaseDialogFragment() {

    /**
     * Holds the current choice. It starts from the arguments, changes on taps and loaded results,
     * and is what Apply reports; null means nothing is chosen.
     */
    private var selectedBuilding: Building? = null
    private var selectedFloor: Floor? = null
    var onSelectionChanged: ((selectedBuilding: Building?, selectedFloor: Floor?) -> Unit)? =
        null

    private lateinit var binding: FilterPrefLocationDialogBinding

    private val buildingViewModel by viewModels<BuildingViewModel>()
    private val floorViewModel by viewModels<FloorViewModel>()

    private lateinit var buildingAdapter: BuildingAdapter
    private lateinit var floorAdapter: FloorFilterAdapter

    /**
     * Holds the collectors launched in onResume so that onPause can cancel exactly those
     * collectors.
     */
    private val resumedJobs = mutableListOf<Job>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 33 and above use the typed getParcelable overload. Older versions fall back to
            // the untyped call, with the type inferred from the property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                selectedBuilding = it.getParcelable(
                    INITIAL_SELECTED_BUILDING,
                    Building::class.java
                )
                selectedFloor = it.getParcelable(INITIAL_SELECTED_FLOOR, Floor::class.java)
            } else {
                selectedBuilding = it.getParcelable(INITIAL_SELECTED_BUILDING)
                selectedFloor = it.getParcelable(INITIAL_SELECTED_FLOOR)
            }
        }
        // The adapters are created before any view exists, but their callbacks use binding. This
        // works only because items, and so taps, appear after onCreateView has assigned binding.
        buildingAdapter = BuildingAdapter().apply {
            onBuildingSelected = {
                selectedBuilding = it
                binding.tvDialogFilterPrefLocationInputBuilding.setText(selectedBuilding?.name)
                toggleBuildingList()
                selectedBuilding?.id?.let { buildingId ->
                    lifecycleScope.launch {
                        floorViewModel.getFloorList(buildingId.toLong())
                    }
                }
            }
        }
        floorAdapter = FloorFilterAdapter().apply {
            onFloorSelected = {
                selectedFloor = it
                binding.tvDialogFilterPrefLocationInputFloor.setText(selectedFloor?.name)
                toggleFloorList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Makes the dialog window's own background transparent, so only the inflated layout is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_filter_pref_location, container, false)

        // Looks up a required child by id and throws with the resource name if it is absent. The
        // dialog then fails at creation rather than later on a null view.
        fun <T : View> bindOrThrow(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.resources.getResourceName(id)}"
                )

        val boxBuilding = bindOrThrow<LinearLayoutCompat>(R.id.box_dialog_filter_pref_location_building)
        val boxFloor = bindOrThrow<LinearLayoutCompat>(R.id.box_dialog_filter_pref_location_floor)
        val btnApply = bindOrThrow<MaterialButton>(R.id.btn_dialog_filter_pref_location_apply)
        val btnBack = bindOrThrow<MaterialButton>(R.id.btn_dialog_filter_pref_location_back)
        // These views are only required to exist; the binding does not keep them
        bindOrThrow<AppCompatImageView>(R.id.iv_dialog_filter_pref_location_input_building)
        bindOrThrow<AppCompatImageView>(R.id.iv_dialog_filter_pref_location_input_floor)
        bindOrThrow<AppCompatImageView>(R.id.iv_dialog_filter_ref_location_building)
        bindOrThrow<AppCompatImageView>(R.id.iv_dialog_filter_ref_location_floor)
        val rvBuilding = bindOrThrow<RecyclerView>(R.id.rv_dialog_filter_pref_location_input_building)
        val rvFloor = bindOrThrow<RecyclerView>(R.id.rv_dialog_filter_pref_location_input_floor)
        val tvBuilding = bindOrThrow<MaterialTextView>(R.id.tv_dialog_filter_pref_location_input_building)
        val tvFloor = bindOrThrow<MaterialTextView>(R.id.tv_dialog_filter_pref_location_input_floor)
        bindOrThrow<MaterialTextView>(R.id.tv_dialog_filter_pref_location_title)
        bindOrThrow<MaterialTextView>(R.id.tv_dialog_filter_ref_location_building_title)
        bindOrThrow<MaterialTextView>(R.id.tv_dialog_filter_ref_location_floor_title)

        // The root must be a MaterialCardView, otherwise this cast throws. Only the views passed
        // here are reachable later through binding.
        binding = FilterPrefLocationDialogBinding(
            view as MaterialCardView,
            boxBuilding,
            boxFloor,
            btnApply,
            btnBack,
            rvBuilding,
            rvFloor,
            tvBuilding,
            tvFloor
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setWidthPercent(percentage = 90)

        // Collectors restart on each resume, and their jobs are stored so that onPause can stop
        // them.
        resumedJobs += lifecycleScope.launch {
            buildingViewModel.buildingList.collect { building ->
                when (building) {
                    is Resource.Failure, is Resource.Loading -> {
                        // Failure and Loading are only logged, and only when they carry an error.
                        // The building list stays as it was.
                        building.error?.let { error ->
                            AppLogger.e(error.toString())
                        }
                    }

                    is Resource.Success -> {
                        building.data?.let { floorList ->
                            var itemSelectedPosition = -1
                            // indexOfFirst returns -1 when no id matches. For example, with
                            // selected id 7 and list ids [3, 7, 9] the index is 1, and with
                            // selected id 4 it is -1. With no selected building the index stays
                            // -1.
                            selectedBuilding?.let {
                                itemSelectedPosition =
                                    floorList.indexOfFirst { element -> element.id == selectedBuilding?.id }
                            }
                            buildingAdapter.setItems(
                                itemSelectedPosition,
                                floorList
                            )

                            // Only a matched preselected building fills the text and loads its
                            // floors. Otherwise the user must tap a building first.
                            if (itemSelectedPosition > -1) {
                                binding.tvDialogFilterPrefLocationInputBuilding.text = floorList[itemSelectedPosition].name
                                floorList[itemSelectedPosition].id?.let { buildingId ->
                                    lifecycleScope.launch {
                                        floorViewModel.getFloorList(buildingId.toLong())
                                    }
                                }
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }

        resumedJobs += lifecycleScope.launch {
            floorViewModel.floorListFlow.collect { floor ->
                when (floor) {
                    is Resource.Failure, is Resource.Loading -> {
                        solrerioAlert(
                            requireActivity(),
                            "",
                            getString(R.string.alert_floor_empty)
                        ).show()
                        floor.error?.let { error ->
                            AppLogger.e(error.toString())
                        }
                        // Clearing the floor here means that an Apply pressed before a new floor
                        // list succeeds reports a null floor.
                        selectedFloor = null
                        binding.tvDialogFilterPrefLocationInputFloor.setText("")
                        floorAdapter.setItems(
                            itemSelectedPosition = -1,
                            floors = listOf()
                        )
                    }

                    is Resource.Success -> {
                        floor.data?.let { floorList ->
                            val itemSelectedPosition =
                                selectedFloor?.let { floorList.indexOfFirst { element -> element.id == selectedFloor!!.id } }
                                    ?.takeIf { it >= 0 } ?: 0

                            // Every successful floor result sets a floor, so switching buildings
                            // replaces the old floor with one from the new building's list.
                            selectedFloor = floorList[itemSelectedPosition]
                            binding.tvDialogFilterPrefLocationInputFloor.text = selectedFloor?.name.orEmpty()
                            floorAdapter.setItems(
                                itemSelectedPosition = itemSelectedPosition,
                                floors = floorList
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun onPause() {
        // Cancelling and clearing here keeps the list to the current resume's jobs. Without this,
        // each resume would add another pair of collectors.
        resumedJobs.forEach { it.cancel() }
        resumedJobs.clear()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the names passed in through arguments right away, before any list loads.
        selectedBuilding?.let {
            binding.tvDialogFilterPrefLocationInputBuilding.setText(it.name)
        }
        selectedFloor?.let {
            binding.tvDialogFilterPrefLocationInputFloor.setText(it.name)
        }

        // Opening the building list closes the floor list.
        binding.boxDialogFilterPrefLocationBuilding.setOnClickListener(b_2(1, binding, this))
        binding.boxDialogFilterPrefLocationFloor.setOnClickListener {
            toggleFloorList()
        }

        // Apply reports the current pair, where either side may be null, and then closes the
        // dialog. Back closes it without calling onSelectionChanged.
        binding.btnDialogFilterPrefLocationApply.setOnClickListener {
            this.onSelectionChanged?.invoke(selectedBuilding, selectedFloor)
            dismiss()
        }
        binding.btnDialogFilterPrefLocationBack.setOnClickListener {
            dismiss()
        }

        binding.rvDialogFilterPrefLocationInputBuilding.apply {
            layoutManager = LinearLayoutManager(requireActivity())
                .apply { orientation = LinearLayoutManager.VERTICAL }
            setHasFixedSize(true)
            adapter = buildingAdapter
        }

        binding.rvDialogFilterPrefLocationInputFloor.apply {
            layoutManager = LinearLayoutManager(requireActivity())
                .apply { orientation = LinearLayoutManager.VERTICAL }
            setHasFixedSize(true)
            adapter = floorAdapter
        }

        // The building list is requested once per view creation. Its result reaches the building
        // collector that onResume starts.
        lifecycleScope.launch {
            buildingViewModel.getBuildingList()
        }
    }

    internal fun toggleBuildingList() {
        // Only GONE counts as closed, so a list that is VISIBLE or INVISIBLE is hidden by this
        // call.
        if(binding.rvDialogFilterPrefLocationInputBuilding.visibility == View.GONE){
            binding.rvDialogFilterPrefLocationInputBuilding.show()
        }else{
            binding.rvDialogFilterPrefLocationInputBuilding.hide()
        }
    }

    private fun toggleFloorList() {
        if(binding.rvDialogFilterPrefLocationInputFloor.visibility == View.GONE){
            binding.rvDialogFilterPrefLocationInputFloor.show()
        }else{
            binding.rvDialogFilterPrefLocationInputFloor.hide()
        }
    }

    companion object {
        private const val DEFAULT_FLAGS = 0

        private const val INITIAL_SELECTED_BUILDING = "initial_selected_building"
        private const val INITIAL_SELECTED_FLOOR = "initial_selected_floor"

        /**
         * The selection goes into the fragment arguments, which Android keeps when it recreates
         * the fragment, so onCreate can read it back either way.
         */
        fun newInstance(
            selectedBuilding: Building?,
            selectedFloor: Floor?
        ) = FilterPrefLocationDialog().apply {
            arguments = bundleOf(
                INITIAL_SELECTED_BUILDING to selectedBuilding,
                INITIAL_SELECTED_FLOOR to selectedFloor
            )
        }
    }
}
