/*
 * Shows a filterable list of desks and opens a floor plan, either for a tapped desk or for the
 * current building and floor. Filter choices live in the fragment fields building, floor,
 * deskGroup and deskProfiles, and each change ends in loadDeskList, which asks the activity-scoped
 * view model for desks and sets its loading flag. Results come back through view model flows
 * collected in onViewReady. Those flows drive the progress bar, the desk group gate, the adapter
 * contents and the sync of building, floor and group from spaceDeskState. deskGroups must already
 * be non-empty when deskList emits, or the list shows its empty state.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.SpaceDeskState
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterProfileAmenityDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2.FilterBuildingDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2.FilterFloorDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.SpaceDeskAdapter
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building

import io.solrerio.conferencingbooking.databinding.SpaceDeskListBinding

import kotlinx.coroutines.launch

class SpaceDeskListFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var vBinding: SpaceDeskListBinding
    /**
     * Built in onCreate, not per view, so the same adapter and its click listener are reattached
     * each time onViewReady runs.
     */
    private lateinit var mDeskAdapter: SpaceDeskAdapter
    private var building: Building? = null
    private var floor: Floor? = null
    private var deskGroup: DeskGroup? = null
    /**
     * Scoped to the hosting activity, so filter state held here outlives this fragment being
     * replaced by SpaceFloorPlanFragment.
     */
    private val viewModel: SpaceDeskLegacyViewModel by activityViewModels()
    /**
     * Holds profiles as the amenity dialog returned them; the ids that
     * SpaceDeskLegacyViewModel.getCheckedProfileIds picks from it feed both the desk query and the
     * amenity badge.
     */
    private var deskProfiles: List<DeskProfile> = emptyList()
    /**
     * Used only as a gate in the desk list collector.
     */
    private var deskGroups: List<DeskGroup> = emptyList()

    private val spaceDeskState = SpaceDeskState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDeskAdapter = SpaceDeskAdapter()
        mDeskAdapter.apply {
            // A tap first fetches full desk info by id; when the callback gets null, nothing
            // happens and no screen opens.
            onDeskClickListener = { desk ->
                viewModel.getDeskInfo(desk.id) { deskInfo ->
                    deskInfo?.let { selectedDesk ->
                        launchWhenResumed {
                            launchFloorPlanScreen(selectedDesk)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        vBinding = SpaceDeskListBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

        vBinding.rvSpaceDesk.apply {
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                // Adapter position 0 is drawn at the bottom and later items stack upward.
                reverseLayout = true
            }
            adapter = mDeskAdapter
            addOnScrollListener(SpaceDeskListScrollListener(this@SpaceDeskListFragment))
        }

        // Sends the root height as max_height and the current building id, or 0 when none is
        // chosen. Picking a building clears the floor in both the view model and this fragment,
        // then loads desk groups for that building with no floor before reloading desks.
        vBinding.btnSpaceDeskFilterBuilding.onClickCallback = {
            val selectedBuildingId = building?.id ?: 0L
            val args = Bundle()
            args.putInt("max_height", vBinding.root.height)
            args.putLong("initial_selected_building_id", selectedBuildingId)
            val dialog = FilterBuildingDialog()
            dialog.arguments = args
            val listener: (Building) -> Unit = { building ->
                viewModel.resetFloorState()
                building.id?.let { viewModel.getBuildingInfo(it) }
                viewModel.getDeskGroupList(building.id, null)
                this@SpaceDeskListFragment.building = building
                floor = null

                loadDeskList()
            }
            dialog.onBuildingSelected = listener
            dialog.show(childFragmentManager, dialog.tag)
        }

        // Picking a floor whose building is null changes nothing here and triggers no reload;
        // otherwise building and floor are both taken from the picked floor.
        vBinding.btnSpaceDeskFilterFloor.onClickCallback = {
            val selectedFloorId = floor?.id ?: 0L
            val args = Bundle()
            args.putInt("max_height", vBinding.root.height)
            args.putLong("initial_selected_floor_id", selectedFloorId)
            args.putString("initial_building_id", null)
            val dialog = FilterFloorDialog()
            dialog.arguments = args
            val listener: (Floor) -> Unit = { floor ->
                viewModel.getFloorInfo(with(AppUtils) { floor.id.orZero() })
                floor.building?.let { building ->
                    val buildingId = building.id
                    // Building info needs a non-null id, but desk groups are requested even when
                    // the id is null.
                    if (buildingId != null) {
                        viewModel.getBuildingInfo(buildingId)
                    }
                    viewModel.getDeskGroupList(building.id, floor.id)
                    this@SpaceDeskListFragment.building = building
                    this@SpaceDeskListFragment.floor = floor

                    loadDeskList()
                }
            }
            dialog.onFloorSelected = listener
            dialog.show(childFragmentManager, dialog.tag)
        }

        // Stores the new selection locally and in the view model, and refreshes badges before
        // reloading so the badge reflects the same profiles the query uses.
        vBinding.btnSpaceDeskFilterAmenity.onClickCallback = {
            val dialog = FilterProfileAmenityDialog()
            dialog.arguments = bundleOf("ext_selected_desk_profiles" to deskProfiles)
            val listener: (List<DeskProfile>) -> Unit = { deskProfileList ->
                deskProfiles = deskProfileList
                viewModel.setDeskProfileList(deskProfileList)
                updateFilterBadges()

                loadDeskList()
            }
            dialog.selectionListener = listener
            dialog.show(childFragmentManager, dialog.tag)
        }

        // Opens the floor plan in flag 0 mode with the current building and floor;
        // updateFilterBadges enables this button only once a floor is set.
        vBinding.btnSpaceDeskFilterView.onClickCallback = {
            launchFloorPlanScreen()
        }

        // observe for loading state
        lifecycleScope.launch {
            // With CREATED, collection starts once the fragment is created and is cancelled only
            // when the lifecycle drops to DESTROYED, so it keeps running while stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.loading.collect {
                    if (it) {
                        vBinding.clSpaceDeskList.hide()
                        vBinding.pbSpaceDeskList.show()
                    } else {
                        vBinding.pbSpaceDeskList.hide()
                        vBinding.clSpaceDeskList.show()
                    }
                }
            }
        }


        // observe for desk group list
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.deskGroupList.collect {
                    deskGroups = it
                }
            }
        }


        // observe for desk list
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.deskList.collect {
                    // Desks are ignored until desk groups are known: with no groups and 5 desks
                    // emitted, the empty state is shown.
                    val deskList = if (deskGroups.isNotEmpty()) {
                        it.orEmpty()
                    } else {
                        emptyList()
                    }

                    if (deskList.isNotEmpty()) {
                        vBinding.tvSpaceDeskEmpty.visibility = View.GONE
                        vBinding.rvSpaceDesk.visibility = View.VISIBLE

                        // a blank desk is appended after the real ones
                        val deskUiList = mutableListOf<Desk>()
                        deskUiList.apply {
                            addAll(deskList)
                            // With 3 real desks the adapter gets 4 items; because of
                            // reverseLayout, this blank one with id 0 sits at the top of the
                            // screen.
                            add(Desk(id = 0L, name = ""))
                        }

                        // Passes a read-only copy rather than the mutable builder list.
                        mDeskAdapter.setDesks(deskUiList.toList())
                    } else {
                        showEmptyState()
                    }
                }
            }
        }

        // observe for desk profile list
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.deskProfileList.collect {
                    deskProfiles = it
                }
            }
        }


        // observer for spaceDeskState
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.spaceDeskState.collect {
                    building = it.building
                    floor = it.floor
                    // Only a change of desk group triggers a reload here; the filter dialogs
                    // reload for building and floor changes themselves.
                    if (it.deskGroup != deskGroup) {
                        deskGroup = it.deskGroup
                        loadDeskList()
                    }
                    // Runs on every emission, so badges track building and floor even when no
                    // reload happens.
                    updateFilterBadges()
                }
            }
        }
    }

    /**
     * The floor plan button is tied to the floor, because flag 0 mode of the floor plan is passed
     * the current floor.
     */
    private fun updateFilterBadges() {
        vBinding.apply {
            btnSpaceDeskFilterBuilding.showBadge = building != null
            btnSpaceDeskFilterFloor.showBadge = floor != null
            btnSpaceDeskFilterAmenity.showBadge = SpaceDeskLegacyViewModel.getCheckedProfileIds(deskProfiles).isNullOrEmpty().not()
            btnSpaceDeskFilterView.enable = floor != null
        }
    }

    /**
     * Reads the current filter fields, so callers assign building, floor or profiles before
     * calling. A null deskGroup or building id is sent as null.
     */
    private fun loadDeskList() {
        viewModel.setLoading(true)
        viewModel.getDeskList(
            buildingId = building?.id,
            floorId = floor?.id,
            deskGroupId = deskGroup?.id,
            profileIds = SpaceDeskLegacyViewModel.getCheckedProfileIds(deskProfiles)
        ).invokeOnCompletion {
            // The flag is cleared only when the job finishes without an exception; a cancelled or
            // failed job leaves it true.
            if (it == null) viewModel.setLoading(false)
        }
    }

    private fun showEmptyState() {
        vBinding.apply {
            // Clears the adapter so old rows are not shown again if the list becomes visible.
            mDeskAdapter.setDesks(emptyList())
            rvSpaceDesk.visibility = View.GONE
            tvSpaceDeskEmpty.visibility = View.VISIBLE
        }
    }


    /**
     * ext_flag 1 carries the tapped desk, and ext_flag 0 carries the building and floor, either of
     * which may be null. The floor plan fragment replaces whatever is in container_space_desk,
     * with no tag.
     */
    private fun launchFloorPlanScreen(desk: Desk? = null) {
        parentFragmentManager.commit {
            replace(
                R.id.container_space_desk, SpaceFloorPlanFragment().apply {
                    arguments = if (desk != null) bundleOf(
                        "ext_flag" to 1,
                        "ext_desk" to desk
                    ) else bundleOf(
                        "ext_flag" to 0,
                        "ext_building" to building,
                        "ext_floor" to floor
                    )
                }, null
            )
        }
    }
}
