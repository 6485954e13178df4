/*
 * Shows the desk side of the space screen: a horizontal strip of desk groups above a child
 * container that holds the desk list. The fragment reads state from the activity-scoped
 * SpaceDeskLegacyViewModel and CommonViewModel, which are shared with sibling fragments. Flows
 * from the view model cache the current building, floor and group, fill the strip, and mark the
 * selected group. Tapping a group asks the view model for that group's info and, when needed,
 * swaps in SpaceDeskListFragment. If the building's module config turns desk booking off, the
 * screen gives way to the room screen, or tells the home host that loading is done.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.GroupPairBinding
import app.binding.SpaceTabsBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeCallbacks
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.SpaceDeskGroupAdapter
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.domain.model.Building
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SpaceDeskFragment : BaseFragment() {

    private lateinit var binding: GroupPairBinding

    /**
     * Scoped to the activity, so its state outlives this fragment and is shared with other
     * fragments in the same activity.
     */
    private val spaceDeskViewModel: SpaceDeskLegacyViewModel by activityViewModels()


    private lateinit var deskGroupAdapter: SpaceDeskGroupAdapter

    private var building: Building? = null

    private var floor: Floor? = null

    /**
     * Taken from spaceDeskState and compared in the click listener, so tapping the group that is
     * already selected does nothing.
     */
    private var selectedDeskGroup: DeskGroup? = null

    /**
     * Set only when the host context implements HomeCallbacks; otherwise it stays null and calls
     * through it are skipped.
     */
    private var homeNavigator: HomeCallbacks? = null

    private val commonViewModel2: CommonViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeCallbacks) {
            homeNavigator = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built once per fragment instance, not per view, so it keeps its groups
        // and selection when the view is recreated.
        deskGroupAdapter = SpaceDeskGroupAdapter()
            .apply {
                onGroupClickListener = {
                    if (selectedDeskGroup?.id != it.id) {
                        // The old desk state is reset before the new group is requested, so data
                        // from the previous group is cleared first.
                        spaceDeskViewModel.resetDeskState()
                        spaceDeskViewModel.getDeskGroupInfo(it.id)
                        val fragment =
                            childFragmentManager.findFragmentById(R.id.container_space_desk)
                        // The list fragment is put in only when the container already holds a
                        // different fragment; an empty container is left empty and an existing
                        // SpaceDeskListFragment is kept.
                        if (fragment != null) {
                            if (fragment !is SpaceDeskListFragment) {
                                launchWhenResumed {
                                    // Building and floor come from the values cached by
                                    // subscribeToSpaceDeskState, so they are null until that flow
                                    // has emitted.
                                    val args = bundleOf(
                                        "ext_building" to building,
                                        "ext_floor" to floor
                                    )
                                    val listFragment = SpaceDeskListFragment()
                                    listFragment.arguments = args
                                    childFragmentManager.commit {
                                        replace(
                                            R.id.container_space_desk,
                                            listFragment
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_space_desk_legacy, container, false)
        // Id of the view that is looked up, reported if it is missing
        var missingId = R.id.container_space_desk
        val containerSpaceDesk = ViewBindings.findChildViewById(view, R.id.container_space_desk) as FrameLayout?
        if (containerSpaceDesk != null) {
            missingId = R.id.rv_space_desk_group
            val rvSpaceDeskGroup = ViewBindings.findChildViewById(view, R.id.rv_space_desk_group) as RecyclerView?
            if (rvSpaceDeskGroup != null) {
                missingId = R.id.view_space_tab
                val viewSpaceTab = ViewBindings.findChildViewById<View>(view, R.id.view_space_tab)
                if (viewSpaceTab != null) {
                    // The root is cast to ConstraintLayout, so a layout with a different root type
                    // throws a ClassCastException here instead of the NullPointerException below.
                    binding = GroupPairBinding(
                        view as ConstraintLayout,
                        containerSpaceDesk,
                        rvSpaceDeskGroup,
                        SpaceTabsBinding.bind(viewSpaceTab)
                    )
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Both badge methods go to the toolbar host; when there is no host, updateToolbarBadge
     * receives null.
     */
    override fun setNewsFeedBadgeVisible(visible: Boolean) {
        updateToolbarBadge(toolbarHost?.getInboxBadge(), visible)
    }

    override fun setNotificationBadgeVisible(visible: Boolean) {
        updateToolbarBadge(toolbarHost?.getBadge(), visible)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        registerMenuProvider(
            bundleOf("ext_origin" to "SpaceDeskFragment")
        )
        toolbarHost?.setToolbarFlags(
            true,
            false,
            true
        )
        (binding.divider as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = deskGroupAdapter
        }
        subscribeToBadgeCounts()
        subscribeToSpaceDeskState()
        subscribeToDeskGroupList()
        subscribeToDeskGroup()
        subscribeToAmenities()
        // The view's lifecycleScope ends with the view, and collection runs only while it is
        // started.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collectLatest drops the work for an older config when a newer one arrives. A null
            // config counts as both modules off and takes the onDataLoaded branch.
            commonViewModel2.moduleConfigBuildingFlow.collectLatest { moduleConfigBuilding ->
                val roomEnabled = moduleConfigBuilding?.roomBooking?.enabled == true
                val deskEnabled = moduleConfigBuilding?.deskBooking?.enabled == true
                if (!deskEnabled) {
                    if (roomEnabled) {
                        val supportFragmentManager = requireActivity().supportFragmentManager
                        // The room screen replaces the home container only if that container
                        // already holds a fragment.
                        if (supportFragmentManager.findFragmentById(R.id.container_home) != null) {
                            val roomFragment = SpaceRoomFragment()
                            supportFragmentManager.commit {
                                replace(
                                    R.id.container_home,
                                    roomFragment
                                )
                            }
                        }
                    } else {
                        homeNavigator?.onDataLoaded()
                    }
                }
            }
            }
        }
    }

    override fun trackScreen(name: AnalyticScreenName?) {
        // The passed name is ignored, so every call reports SPACE_DESK_PAGE.
        super.trackScreen(AnalyticScreenName.SPACE_DESK_PAGE)
    }

    private fun subscribeToSpaceDeskState() {
        // This uses the fragment's lifecycle, not the view's, so the cached values keep updating
        // between onDestroyView and the next onCreateView.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                spaceDeskViewModel
                    .spaceDeskState
                    .collect {
                        building = it.building
                        floor = it.floor
                        selectedDeskGroup = it.deskGroup
                        // Missing names show as empty text in the toolbar.
                        toolbarHost?.showInfo(building = it.building?.name.orEmpty(), floor =  it.floor?.name.orEmpty())
                    }
            }
        }
    }

    private fun subscribeToDeskGroupList() {
        // This collector is tied to the view, so it ends with the binding it writes to.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                spaceDeskViewModel
                    .deskGroupList
                    .collect {
                        val deskGroupListNotEmpty = it.isNotEmpty()
                        if (deskGroupListNotEmpty) {
                            binding.divider.isVisible = true
                            deskGroupAdapter.setDeskGroups(it)
                            // The first group in the list is loaded by default. Its deskGroup
                            // emission then marks index 0 as selected in subscribeToDeskGroup.
                            spaceDeskViewModel.getDeskGroupInfo(it[0].id)
                        } else {
                            // An empty list clears the adapter and hides the strip, and no group
                            // info is requested.
                            deskGroupAdapter.setDeskGroups(null)
                            binding.divider.isVisible = false
                        }
                    }
            }
        }
    }

    private fun subscribeToDeskGroup() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                spaceDeskViewModel
                    .deskGroup
                    .collect {
                        // Null emissions are ignored, so the previous selection stays highlighted.
                        it?.let { group ->
                            val deskGroups = deskGroupAdapter.getDeskGroups()
                            if (deskGroups.isNotEmpty()) {
                                // The loop does not stop at the first match. If ids repeat, the
                                // last matching index wins and the adapter is refreshed once for
                                // each match.
                                for (index in 0 until deskGroups.size) {
                                    if (deskGroups[index].id == group.id) {
                                        deskGroupAdapter.selectedPosition = index
                                        deskGroupAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    private fun subscribeToAmenities() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission replaces the cached desk profiles as a whole.
                spaceDeskViewModel.deskProfileList.collect {
                    amenities = it
                }
            }
        }
    }

    private var amenities: List<DeskProfile> = emptyList()

    /**
     * This is a public property, so other code can pass it as a callback. It first hides the
     * toolbar loading indicator and then acts only when the building has both a configuration and
     * a desk reservation setting.
     */
    val buildingInfoCallback: (Building) -> Unit = { building ->
        toolbarHost?.hideLoading()
        building.buildingConfiguration?.let {
            it.deskReservationSetting?.let { setting ->
                val maxBookLeadDays: Int = setting.reservationWindow?.deskAdvanceBookingDays ?: setting.maxBookLeadDays
                // A negative lead time leads to the dialog that says when reservations open.
                if (maxBookLeadDays < 0) {
                    // The offset is shown in 12-hour form: 13 gives "1 PM", 0 gives "12 AM", and a
                    // missing offset counts as 1 and gives "1 AM".
                    val dialog = ConfirmationDialog.createWithCallback(
                        alert = "Reservation open at ${(setting.reservationWindow?.bookingOffsetHours ?: 1).let { if (it % 12 == 0) 12 else it % 12 }} ${if ((setting.reservationWindow?.bookingOffsetHours ?: 1) < 12) "AM" else "PM"}",
                        positiveText = "Close",
                        callback = { confirmed ->
                            sessions.user?.moduleConfigBuilding
                        }
                    )
                    // The dialog's one text is the title given above; it has no separate message.
                    dialog.showMessage = true
                    dialog.showConfirmButton = true
                    dialog.showCancelButton = true
                    // The dialog is shown with the child fragment manager, so it is tied to this
                    // fragment.
                    dialog.show(childFragmentManager, dialog.tag)
                } else {
                    isAdded
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
