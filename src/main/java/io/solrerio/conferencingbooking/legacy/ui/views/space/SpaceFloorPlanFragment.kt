/*
 * Shows a building floor's desks on a zoomable canvas, lets the user filter by building, floor and
 * desk profile, and opens a booking sheet for a tapped desk. onCreate reads the starting desk,
 * building and flag from the arguments, onCreateView binds the child views by hand, and
 * onViewReady wires the listeners and starts the flow collectors. initFloorPlan then zips five
 * flows from the activity-scoped SpaceDeskLegacyViewModel to update the button titles, canvas,
 * desk list and reservation rights. Picking a colleague in the search box moves the plan to that
 * colleague's building, floor and desk group through reloadFloorPlan. reloadFloorPlan waits for
 * four jobs before it reloads the desks.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.otaliastudios.zoom.ZoomLayout
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroupAuthorize
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.SpaceDeskBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonBookSquare
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.LegacyDeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.UnauthorizedDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterProfileAmenityDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2.FilterFloorDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2.FilterViewModeDialog
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.AutoCompleteColleague
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.info.InfoActivity
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Building
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.zip
import app.binding.SpaceFloorPlanBinding
import app.navigation.InfoScreenLauncher
import app.resources.DateUtils
import io.solrerio.conferencingbooking.legacy.ui.views.space.findColleagues as findColleaguesOfBuilding
import io.solrerio.conferencingbooking.legacy.ui.views.space.sendDeskReservationRequest as postDeskReservationRequest

/**
 * Most state lives in internal fields so that the companion helpers and the package-level
 * functions can read and change it; the view models are shared with the host activity, so their
 * state survives this fragment.
 */
class SpaceFloorPlanFragment : BaseFragment() {

    /**
     * Latest desk-group authorization from the view model; the bottom sheet's dismiss callback
     * reads it to decide whether to show the unauthorized dialog.
     */
    internal var authorize: DeskGroupAuthorize? = null
    internal var selectedFloor: Floor? = null
    internal var selectedBuilding: Building? = null

    /**
     * Assigned only at the end of onCreateView, so every member that touches it must run after the
     * view is created.
     */
    internal lateinit var vBinding: SpaceFloorPlanBinding

    internal var selectedDesk: Desk? = null
    /**
     * Stays null until the first desk list arrives through initFloorPlan; the view-mode button
     * does nothing while it is null.
     */
    internal var desks: List<Desk>? = null
    /**
     * Mirrors authorize.authorize, so it is false when authorize is null; used to restore the
     * colleague search's enabled state after the booking sheet closes.
     */
    internal var canReserve: Boolean = false
    /**
     * Source of the checked profile ids sent with every desk-list request; replaced both by the
     * view model's profile list and by the amenity dialog.
     */
    internal var deskProfiles = listOf<DeskProfile>()
    /**
     * Starts as DEFAULT_FLAG, can be overridden by the "ext_flag" argument, and is set to 1 when a
     * colleague is picked.
     */
    internal var flag = DEFAULT_FLAG

    /**
     * Snapshot of the location shown just before a colleague is picked, taken together with
     * previousFloor and previousDeskGroup.
     */
    internal var previousBuilding: Building? = null
    internal var previousFloor: Floor? = null
    internal var previousDeskGroup: DeskGroup? = null

    internal var currentDeskGroup: DeskGroup? = null

    internal val spaceDeskViewModel by activityViewModels<SpaceDeskLegacyViewModel>()
    internal val reservationViewModel by activityViewModels<ReservationViewModel>()

    /**
     * Callbacks from the canvas; they refer to vBinding and the view models, so the canvas must
     * get this listener only after binding, as onViewReady does.
     */
    private val deskGroupListener =
        object : LegacyDeskCanvas.GroupDeskListener {
            override fun onDeskSelected(desk: Desk) {
                // The sheet opens only from the getDeskInfo callback, so it shows the fetched desk
                // details rather than the desk object the canvas passed in.
                spaceDeskViewModel.getDeskInfo(deskId = desk.id) { deskInfo ->
                    selectedDesk = deskInfo
                    showBookDeskBottomSheet()
                }
            }

            override fun onTouchOutside() {
                val scrollX = vBinding.zoomLayout.scrollX
                val scrollY = vBinding.zoomLayout.scrollY

                val width = vBinding.canvas.width
                val height = vBinding.canvas.height
            }

            // Only logs; the canvas redraws itself without any work here.
            override fun onRedrawRequested() {
                AppLogger.debug("showNoData")
            }

            override fun onFocusPositioned(x: Int, y: Int) {
                // Posting to the main looper runs the centering as a later main-thread message
                // instead of inside the canvas callback.
                Handler(Looper.getMainLooper()).post(SpaceFloorPlanCenterRunnable(this@SpaceFloorPlanFragment, x, y))
            }
        }

    /**
     * zip pairs the n-th value of one flow with the n-th value of the other, so each step below
     * runs once per value of every one of the five flows in lockstep. A new desk list alone is not
     * applied until building, floor and desk group have also produced their next values. The empty
     * collect drives the chain, and it runs until the view lifecycle scope is cancelled or an
     * upstream flow completes.
     */
    internal fun initFloorPlan() = viewLifecycleOwner.lifecycleScope.launch {
        spaceDeskViewModel.building
            .zip(spaceDeskViewModel.floor) { building, floor ->
                selectedBuilding = building
                selectedFloor = floor

                with(vBinding) {
                    buildingButton.title = building?.name
                    floorButton.title = floor?.name

                    // The floor's plan image goes to the canvas (LoadFloorPlanImage / ImagePlanCallback).
                    floor?.let { loadFloorPlanImage(it, this) }
                }
            }
            .zip(spaceDeskViewModel.deskGroup) { _, deskGroup ->
                currentDeskGroup = deskGroup
            }
            .zip(spaceDeskViewModel.deskList) { _, desks ->
                spaceDeskViewModel.setLoading(true)
                // The selection is cleared before the new group data is set, so no highlight from
                // the previous group remains; the group data still receives selectedDesk so that a
                // desk picked earlier can be marked.
                vBinding.canvas.setSelectedDesk(null)
                // Without a current desk group the canvas keeps its old group data, yet the desk
                // list below is still stored.
                currentDeskGroup?.let { vBinding.canvas.setGroupData(it, selectedDesk, desks.orEmpty()) }
                vBinding.canvas.updateLayoutParams()

                // complete all loading, mean filter screen completed
                this@SpaceFloorPlanFragment.desks = desks
                // This is the step that clears the loading flag set in onViewReady and in
                // reloadFloorPlan.
                spaceDeskViewModel.setLoading(false)
            }
            .zip(spaceDeskViewModel.deskGroupAuthorize) { _, authorize ->
                this@SpaceFloorPlanFragment.authorize = authorize
                // Both the reservation flag and the colleague search follow the authorization, so
                // an unauthorized group also disables colleague search.
                this@SpaceFloorPlanFragment.canReserve = authorize?.authorize == true
                this@SpaceFloorPlanFragment.vBinding.colleagueSearch.isEnabled = authorize?.authorize == true
            }
            .collect { }
    }

    /**
     * Reloads desks for the current building with the given floor and group and the currently
     * checked profiles; continueJobWhenCompleted treats the returned value as a Job and waits for
     * it.
     */
    internal fun loadDesks(floorId: Long?, deskGroupId: Long?) = spaceDeskViewModel.getDeskList(
            buildingId = selectedBuilding?.id,
            floorId = floorId,
            deskGroupId = deskGroupId,
            profileIds = SpaceDeskLegacyViewModel.getCheckedProfileIds(
                    deskProfiles))

    /**
     * The aliased import lets this member call the package-level function of the same name; it
     * runs in the fragment's lifecycle scope, not the view's.
     */
    private fun findColleagues(query: String, buildingId: Long) = lifecycleScope.launch {
        findColleaguesOfBuilding(query, buildingId)
    }

    /**
     * Same pattern as findColleagues: wraps the package-level request sender in a coroutine tied
     * to the fragment's lifecycle.
     */
    private fun sendDeskReservationRequest(request: ReservationDeskRequest) = lifecycleScope.launch {
        postDeskReservationRequest(request)
    }

    /**
     * Every loading change from the view model toggles the progress bar until the view is
     * destroyed.
     */
    private fun subscribeToLoader() = viewLifecycleOwner.lifecycleScope.launch {
        spaceDeskViewModel.loading.collect { isLoading ->
            vBinding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Keeps deskProfiles in step with the view model so that later desk requests send the current
     * checked profile ids.
     */
    private fun subscribeToAmenities() = viewLifecycleOwner.lifecycleScope.launch {
        spaceDeskViewModel.deskProfileList.collect { profiles ->
            deskProfiles = profiles
        }
    }

    /**
     * Colleague search is disabled while the sheet is shown, and the dismiss callback enables it
     * again according to canReserve.
     */
    internal fun showBookDeskBottomSheet() {
        vBinding.colleagueSearch.isEnabled = false
        selectedDesk?.let {
            val fragment =
                    SpaceDeskBottomSheet()
                            .apply {
                                arguments = bundleOf("ext_desk" to it)
                                // On dismiss the canvas highlight is cleared, and an unauthorized
                                // desk group shows a dialog whose action pops this fragment off
                                // the back stack.
                                dismissCallback = {
                                    this@SpaceFloorPlanFragment.vBinding.canvas.setSelectedDesk(null)
                                    this@SpaceFloorPlanFragment.authorize?.let { deskGroupAuthorize ->
                                        if (!deskGroupAuthorize.authorize) {
                                            val unauthorizedDialog = UnauthorizedDialog {
                                                this@SpaceFloorPlanFragment.parentFragmentManager.popBackStack()
                                            }
                                            unauthorizedDialog.show(this@SpaceFloorPlanFragment.parentFragmentManager, unauthorizedDialog.tag)
                                        }
                                    }
                                    this@SpaceFloorPlanFragment.vBinding.colleagueSearch.isEnabled =
                                            this@SpaceFloorPlanFragment.canReserve
                                }
                                // A desk whose maxAvailableBook is null counts as 0. For any value
                                // of 315 or less, or for any action other than AVAILABLE, the
                                // error info screen is shown and no request is sent.
                                reserveCallback = {
                                    _,
                                    desk,
                                    action,
                                    _ ->
                                    if ((desk.maxAvailableBook?.toInt() ?: 0) <= 315) {
                                        showInfoDialog(
                                            this@SpaceFloorPlanFragment,
                                            false,
                                            this@SpaceFloorPlanFragment.getString(R.string.error_code_9_desk_reserve)
                                        )
                                    } else if (action == SpaceDeskBottomSheet.ReserveAction.AVAILABLE) {
                                        // Resets the view model's desk state before the request is
                                        // built.
                                        this@SpaceFloorPlanFragment.spaceDeskViewModel.resetDeskState()
                                        // The start time is the current time in the session's time
                                        // zone plus a 5-minute buffer.
                                        val cal =
                                                Calendar.getInstance(
                                                    TimeZone.getTimeZone(this@SpaceFloorPlanFragment.sessions.timeZone))
                                        val reservationTimeInSeconds = 5 * 60
                                        cal.add(
                                            Calendar.MINUTE,
                                            reservationTimeInSeconds / 60
                                        ) // 5 min as safe buffer time

                                        // the reservation ends at the max available time minus a buffer
                                        val maxAvailableBook =
                                                (desk.maxAvailableBook?.toInt()
                                                        ?: 0) - (reservationTimeInSeconds + 15)
                                        // The end is a clone of the start moved forward by
                                        // maxAvailableBook minus 315 seconds. For example, 3600
                                        // gives an end 3285 seconds after the start, which is 3585
                                        // seconds from now, so 15 seconds before the desk's limit.
                                        // The check above keeps this offset at 1 or more.
                                        val calendarReserve = cal.clone() as Calendar
                                        calendarReserve.add(
                                            Calendar.SECOND,
                                            maxAvailableBook
                                        )

                                        // The language only picks the formatter's locale and falls
                                        // back to "en" without a session user; ".000" is appended
                                        // to both times as a milliseconds field.
                                        val currentLang =
                                                this@SpaceFloorPlanFragment.sessions.user?.preferredLang ?: "en"

                                        val request =
                                                ReservationDeskRequest(
                                                    deskId = desk.id,
                                                    startTime =
                                                            DateUtils.utcSdf(currentLang)
                                                                    .format(cal.time) +
                                                                    ".000",
                                                    endTime =
                                                            DateUtils.utcSdf(currentLang)
                                                                    .format(
                                                                        calendarReserve
                                                                                .time
                                                                    ) + ".000")
                                        this@SpaceFloorPlanFragment.sendDeskReservationRequest(request)
                                    } else {
                                        showInfoDialog(
                                            this@SpaceFloorPlanFragment,
                                            false,
                                            this@SpaceFloorPlanFragment.getString(R.string.error_code_9_desk_reserve)
                                        )
                                    }
                                }
                            }
            // The sheet is shown through launchWhenResumed rather than at once, and the fragment
            // captures the desk and callbacks set above.
            launchWhenResumed { fragment.show(parentFragmentManager, fragment.tag) }
        }
    }

    /**
     * Opens the floor picker as a child dialog sized to the root view's height; a null floor id is
     * sent as NO_SELECTED_FLOOR_ID.
     */
    internal fun showFloorFilterDialog(floorId: Long?, buildingId: Long?) {
        val maxHeight = vBinding.root.height
        val initialFloorId = floorId ?: NO_SELECTED_FLOOR_ID
        // Captured by the selection callback below, which overwrites it with the chosen floor's id
        // before loading.
        var currentSelectedFloor = floorId

        FilterFloorDialog()
                .apply {
                    arguments =
                            bundleOf(
                                "max_height" to maxHeight,
                                "initial_selected_floor_id" to initialFloorId,
                                "initial_building_id" to buildingId
                            )
                    // The building comes from the argument or else the current selection; if both
                    // are null, nothing is loaded, although selectedFloor is already replaced.
                    onFloorSelected = {
                        this@SpaceFloorPlanFragment.selectedFloor = it
                        currentSelectedFloor = it.id
                        (buildingId ?: this@SpaceFloorPlanFragment.selectedBuilding?.id)?.let { buildingId ->
                            spaceDeskViewModel.setLoading(true)
                            // Desk state is reset before building, floor and group info are
                            // requested, so stale desk data is cleared during the reload.
                            spaceDeskViewModel.resetDeskState()

                            // get the building info for canvas
                            spaceDeskViewModel.getBuildingInfo(buildingId)
                            // without a floor, the floor info is reset
                            currentSelectedFloor?.let { selectedFloorId ->
                                spaceDeskViewModel.getFloorInfo(selectedFloorId)
                            } ?: run {
                                // A chosen floor without an id clears the floor info instead of
                                // fetching it.
                                spaceDeskViewModel.resetFloorInfo()
                            }

                            spaceDeskViewModel.getDeskGroupList(
                                buildingId = buildingId,
                                currentSelectedFloor
                            )
                                .invokeOnCompletion {
                                    // invokeOnCompletion runs whether the group request succeeds,
                                    // fails or is cancelled, so the desk list is always requested
                                    // afterwards, for all groups of the floor (deskGroupId null).
                                    spaceDeskViewModel.getDeskList(
                                        buildingId = buildingId,
                                        floorId = currentSelectedFloor,
                                        deskGroupId = null,
                                        profileIds = SpaceDeskLegacyViewModel.getCheckedProfileIds(
                                            this@SpaceFloorPlanFragment.deskProfiles)
                                    )
                                }
                        }
                    }
                }
                .let { it.show(childFragmentManager, it.tag) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle keeps the defaults; a missing desk or building key leaves its
        // field unchanged.
        arguments?.let {
            // get the number of the flag
            flag = it.getInt("ext_flag", DEFAULT_FLAG)

            // API 33 and later use the typed getParcelable; older versions use the deprecated
            // untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("ext_desk", Desk::class.java)?.let { desk -> selectedDesk = desk }
                it.getParcelable("ext_building", Building::class.java)?.let { building ->
                    selectedBuilding = building
                }
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Desk>("ext_desk")?.let { desk -> selectedDesk = desk }
                @Suppress("DEPRECATION")
                it.getParcelable<Building>("ext_building")?.let { building ->
                    selectedBuilding = building
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated and each required child is looked up in turn; missingId always
        // holds the id currently being checked, so the first absent view is named in the exception
        // below.
        val view = inflater.inflate(R.layout.fragment_space_floor_plan, container, false)
        // bind the required child views; the first one missing is reported by its resource name
        var missingId = R.id.box_space_desk_floorplan_filter
        // This container, the search frame and the plan container must exist, but they are not
        // passed into the binding.
        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.box_space_desk_floorplan_filter) != null) {
            missingId = R.id.box_space_floor_plan_search
            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.box_space_floor_plan_search) != null) {
                missingId = R.id.btn_space_desk_floorplan_filter_amenity
                val amenityButton = ViewBindings.findChildViewById<ButtonBookSquare>(
                    view, R.id.btn_space_desk_floorplan_filter_amenity)
                if (amenityButton != null) {
                    missingId = R.id.btn_space_desk_floorplan_filter_building
                    val buildingButton = ViewBindings.findChildViewById<ButtonBookSquare>(
                        view, R.id.btn_space_desk_floorplan_filter_building)
                    if (buildingButton != null) {
                        missingId = R.id.btn_space_desk_floorplan_filter_floor
                        val floorButton = ViewBindings.findChildViewById<ButtonBookSquare>(
                            view, R.id.btn_space_desk_floorplan_filter_floor)
                        if (floorButton != null) {
                            missingId = R.id.btn_space_desk_floorplan_filter_view
                            val viewButton = ViewBindings.findChildViewById<ButtonBookSquare>(
                                view, R.id.btn_space_desk_floorplan_filter_view)
                            if (viewButton != null) {
                                missingId = R.id.container_space_desk_floorplan_filter
                                val filterContainer = ViewBindings.findChildViewById<MaterialCardView>(
                                    view, R.id.container_space_desk_floorplan_filter)
                                if (filterContainer != null) {
                                    missingId = R.id.container_space_floor_plan
                                    if (ViewBindings.findChildViewById<FrameLayout>(
                                            view, R.id.container_space_floor_plan) != null) {
                                        missingId = R.id.dc_space_desk
                                        val canvas = ViewBindings.findChildViewById<LegacyDeskCanvas>(
                                            view, R.id.dc_space_desk)
                                        if (canvas != null) {
                                            missingId = R.id.et_search_colleagues
                                            val colleagueSearch = ViewBindings.findChildViewById<AutoCompleteColleague>(
                                                view, R.id.et_search_colleagues)
                                            if (colleagueSearch != null) {
                                                missingId = R.id.pb_space_floor_plan
                                                val progress = ViewBindings.findChildViewById<ProgressBar>(
                                                    view, R.id.pb_space_floor_plan)
                                                if (progress != null) {
                                                    missingId = R.id.zl_desk_view
                                                    val zoomLayout = ViewBindings.findChildViewById<ZoomLayout>(
                                                        view, R.id.zl_desk_view)
                                                    if (zoomLayout != null) {
                                                        // The layout's root must be a ConstraintLayout, or
                                                        // this cast throws.
                                                        val root = view as ConstraintLayout
                                                        vBinding = SpaceFloorPlanBinding(
                                                            root, amenityButton, buildingButton, floorButton,
                                                            viewButton, filterContainer, canvas, colleagueSearch,
                                                            progress, zoomLayout)
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; the message gives the resource name of
        // missingId.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

        // The listener is set here because its callbacks use vBinding, which exists only after
        // onCreateView.
        vBinding.canvas.setGroupDeskListener(deskGroupListener)

        lifecycleScope.launch {
            // Resets the zoom layout to zoom 1 at the origin without animation.
            vBinding.zoomLayout.moveTo(1f, 0f, 0f, false)
        }

        //hook the picker view callbacks
        vBinding.colleagueSearch.let {

            // show the suggestions as the user focuses on the control
            it.onFocusChangedListener = { colleagueAutoCompleteView, hasFocus ->
                        if (hasFocus && colleagueAutoCompleteView.query.trim().isEmpty()) {
                            // Focusing an empty or blank query clears the suggestion list.
                            vBinding.colleagueSearch.setColleagues(emptyList())
                        }
                }

            //hook the callback when the user start typing
            it.onQueryChangedListener = { _, query ->
                selectedBuilding?.let { building ->
                    // when the user types the text we need to perform the search
                    if (query.isNotEmpty()) {
                        // No search runs while no building is selected or the building has no id;
                        // an empty query clears the suggestions instead.
                        building.id?.let { id ->
                            findColleagues(query, id)
                        }
                    } else {
                        // clear the suggestions for an empty query
                        vBinding.colleagueSearch.setColleagues(emptyList())
                    }
                }
            }

            //hook the callback when the user selects the colleague
            it.setOnColleagueSelectedListener { _, colleague ->
                if (colleague != null) {
                    // The previous building, floor and group are saved before the jump, and the
                    // desk-info job is handed to reloadFloorPlan so the reload also waits for
                    // selectedDesk to be set.
                    flag = 1
                    this@SpaceFloorPlanFragment.previousBuilding = selectedBuilding
                    this@SpaceFloorPlanFragment.previousFloor = selectedFloor
                    this@SpaceFloorPlanFragment.previousDeskGroup = currentDeskGroup
                    val job = spaceDeskViewModel.getDeskInfo(colleague.deskId) { selectedDesk = it }
                    reloadFloorPlan(
                        this@SpaceFloorPlanFragment,
                        colleague.buildingId,
                        colleague.floorId,
                        colleague.deskGroupId,
                        job)
                }
            }

        }

        // Filter dialog listener
        vBinding.buildingButton.onClickCallback = { showFloorFilterDialog(selectedFloor?.id, selectedBuilding?.id) }

        // The building and floor buttons both open the same floor dialog with the current
        // selections.
        vBinding.floorButton.onClickCallback = { showFloorFilterDialog(selectedFloor?.id, selectedBuilding?.id) }

        // The amenity dialog's result replaces the profiles and at once reloads desks for the
        // current floor and group.
        vBinding.amenityButton.onClickCallback = {
            val dialog = FilterProfileAmenityDialog()
            dialog.arguments = bundleOf("max_height" to vBinding.root.height)
            dialog.selectionListener = { profiles ->
                deskProfiles = profiles.toList()
                loadDesks(selectedFloor?.id, currentDeskGroup?.id)
            }
            dialog.show(childFragmentManager, dialog.tag)
        }

        // The view-mode dialog gets the canvas itself and changes it directly; it opens only after
        // a desk list has been loaded.
        vBinding.viewButton.onClickCallback = {
            desks?.let {
                val dialog = FilterViewModeDialog()
                dialog.arguments = bundleOf("max_height" to vBinding.root.height)
                dialog.deskCanvas = vBinding.canvas
                dialog.show(childFragmentManager, dialog.tag)
            }
        }

        // observe the loading state
        subscribeToLoader()

        subscribeToAmenities()

        // The collector runs in the view's scope but repeats on the fragment's lifecycle,
        // restarting whenever that lifecycle is at least CREATED again; each desk from the view
        // model becomes the canvas selection.
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                spaceDeskViewModel.desk.collect { desk ->
                    vBinding.canvas.setSelectedDesk(desk)
                }
            }
        }

        // Loading is turned on before initFloorPlan starts, and the desk-list step inside it turns
        // loading off.
        spaceDeskViewModel.setLoading(true)
        // Initialize the floor plan
        initFloorPlan()
    }

    /**
     * hasNoConnection is passed as the screen's success flag (true after a reservation went through).
     */
    internal fun showInfoDialog(fragment: SpaceFloorPlanFragment, hasNoConnection: Boolean, errorHint: String) {
        // Both callers here pass false, so the screen opens in its error form with the given
        // message and back buttons.
        InfoScreenLauncher.launch(
                fragment.requireActivity(),
                InfoActivity.Options(
                    isSuccess = hasNoConnection,
                    message = errorHint,
                    iconSuccessResId = R.drawable.ic_no_desk,
                    primaryButtonText = fragment.getString(R.string.back),
                    secondaryButtonText = null,
                    primaryErrorButtonText = fragment.getString(R.string.back)
                ),
                null,
                null
        )
    }

    companion object {
        /**
         * Flag used when the arguments hold no "ext_flag".
         */
        private const val DEFAULT_FLAG = 0
        /**
         * Sent to the floor dialog when no floor is selected.
         */
        private const val NO_SELECTED_FLOOR_ID = 0L

        /**
         * Starts the building, floor and group info requests together and registers the same
         * completion handler on those three jobs and on the caller's job, so the desks load after
         * all four have finished, whatever order they finish in.
         */
        internal fun reloadFloorPlan(fragment: SpaceFloorPlanFragment, buildingId: Long, floorId: Long, deskGroupId: Long, job: Job) {
            fragment.spaceDeskViewModel.setLoading(true)
            val building = fragment.spaceDeskViewModel.getBuildingInfo(buildingId)
            val floor = fragment.spaceDeskViewModel.getFloorInfo(floorId)
            val group = fragment.spaceDeskViewModel.getDeskGroupInfo(deskGroupId)

            building.invokeOnCompletion { error ->
                continueJobWhenCompleted(
                    fragment,
                    floorId = floorId,
                    deskGroupId = deskGroupId,
                    building = building,
                    floor = floor,
                    group = group,
                    job =  job,
                    error
                )
            }

            floor.invokeOnCompletion { error ->
                continueJobWhenCompleted(
                    fragment,
                    floorId = floorId,
                    deskGroupId = deskGroupId,
                    building = building,
                    floor = floor,
                    group = group,
                    job =  job,

                    error
                )
            }

            group.invokeOnCompletion { error ->
                continueJobWhenCompleted(
                    fragment,
                    floorId = floorId,
                    deskGroupId = deskGroupId,
                    building = building,
                    floor = floor,
                    group = group,
                    job =  job,
                    error
                )
            }
            job.invokeOnCompletion { error ->
                continueJobWhenCompleted(
                    fragment,
                    floorId = floorId,
                    deskGroupId = deskGroupId,
                    building = building,
                    floor = floor,
                    group = group,
                    job =  job,
                    error
                )
            }
        }

        /**
         * Each completion handler calls this; desks load for the given floor and group only when
         * that handler's error is null and all four jobs report isCompleted, which is also true
         * for jobs that failed or were cancelled.
         */
        internal fun continueJobWhenCompleted(fragment: SpaceFloorPlanFragment,
                                             floorId: Long,
                                             deskGroupId: Long,
                                             building: Job,
                                             floor: Job,
                                             group: Job,
                                             job: Job,
                                             error: Throwable?) {
            if(error == null
                && building.isCompleted
                && floor.isCompleted
                && group.isCompleted
                && job.isCompleted) {

                fragment.loadDesks(floorId, deskGroupId)
                    .invokeOnCompletion {
                        // Outside release builds a toast shows the id of the group now shown; it
                        // is skipped when the fragment has no context.
                        if (BuildConfig.BUILD_TYPE != "release") {
                            fragment.context?.let { context ->
                                Toast.makeText(
                                    context,
                                    "you are switched to group@" + fragment.currentDeskGroup?.id,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
            }
        }
    }
}
