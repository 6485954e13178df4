/*
 * Shows the desk groups available on one floor for a chosen time window, previews a selected group
 * on the floor plan and hands off to a desk view for booking. onCreate turns the launch arguments
 * into a reservation profile and a from/to calendar pair. onViewReady wires the buttons and list
 * adapter, draws the summary and, when a floor id is known, fetches the floor; a successful fetch
 * loads the plan image and runs the first availability query. The filter dialog, the search button
 * and the adapter callback all edit the shared reservationProfile and selectedFloor, then call
 * updateSummary to redraw the header.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskGroupRequest
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.HomeDeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterPrefLocationDialog
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.adapter.DeskGroupCustomAdapter
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.clipLongText
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticParams
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.hideSoftKeyboard
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building
import app.binding.DeskBookingGroupBinding
import app.resources.DateUtils
import utils.formatDate
import presenter.BuildingPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Relies on onCreate having read the arguments before onViewReady runs, because the calendars,
 * dates and profile set there feed every query and the summary.
 */
class DeskBookingGroupFragment : BaseFragment() {

    /**
     * Set only when the host activity implements BuildingPresenter; otherwise it stays null.
     */
    private var listener: BuildingPresenter? = null

    /**
     * Both start null and change through the filter dialog; selectedFloor is also replaced by the
     * floor that getFloorInfo returns, and search does nothing while it is null.
     */
    private var selectedBuilding: Building? = null
    private var selectedFloor: Floor? = null
    /**
     * Epoch-millisecond days of the booking, taken from ext_dates. The summary prints each one as
     * dd/MM and the multi-day search sends it as yyyy-MM-dd.
     */
    private var selectedDates = mutableListOf<Long>()
    /**
     * Base instant in millis for the booking day; onCreate keeps its day and overwrites hour and
     * minute from the profile.
     */
    private var selectedTime = DEFAULT_VALUE2.toLong()

    /**
     * Picks which query search runs: the multi-day request across all selectedDates, or the
     * single-window query.
     */
    private var isMultiDay = false

    /**
     * reservationProfile is edited in place by the filter dialog and the adapter callback and
     * passed on to the desk view; originalProfile holds a copy taken when the arguments were read.
     */
    private var originalProfile: DeskReservationProfile? = null
    private var reservationProfile: DeskReservationProfile? = null

    private lateinit var vBinding: DeskBookingGroupBinding
    private lateinit var mDeskGroupAdapter: DeskGroupCustomAdapter

    /**
     * Kept as Lazy delegates and resolved through .value on first use in getFloorInfo and the desk
     * queries.
     */
    private val floorViewModelDelegate: Lazy<FloorViewModel> = viewModels()
    private val deskGroupViewModelDelegate: Lazy<DeskGroupViewModel> = viewModels()
    /**
     * calendarFrom and mCalTo bound the booking window in the session time zone. mCalTo is
     * assigned only in onCreate when a profile was passed, so code that reads it needs that
     * profile.
     */
    private val calendarFrom = Calendar.getInstance()
    private lateinit var mCalTo: Calendar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BuildingPresenter) {
            listener = context as BuildingPresenter?
        }
    }

    /**
     * Reads the launch arguments, then builds the window: both calendars take the day of
     * selectedTime in the profile's time zone and overwrite hour and minute from customStartTime
     * and customEndTime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            selectedTime = getLong("ext_time", DEFAULT_VALUE2.toLong())
            val dates = getLongArray("ext_dates")
            selectedDates = dates?.toMutableList() ?: mutableListOf()
            isMultiDay = getBoolean("ext_multi_days", false)

            // From Android 13 the typed getParcelable overload is used; older releases fall back
            // to the deprecated untyped one.
            reservationProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("ext_dr_profile", DeskReservationProfile::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable("ext_dr_profile")
            }
            // Snapshot taken before any filter or selection edits reservationProfile.
            originalProfile = reservationProfile?.copy()
        }
        reservationProfile?.run {
            val timeZone = TimeZone.getTimeZone(sessions.timeZone)
            val utcTime = selectedTime

            calendarFrom.run {
                // The zone is set before timeInMillis, so the later HOUR_OF_DAY and MINUTE writes
                // apply to the local day of the booking and not to the device's zone.
                this.timeZone = timeZone
                // Times are read as HH:mm by position: "09:30" gives hour 9 and minute 30. A null
                // customStartTime throws through !!, and a string shorter than five characters
                // throws from substring.
                timeInMillis = utcTime
                set(Calendar.HOUR_OF_DAY, customStartTime!!.substring(0, 2).toInt())
                set(Calendar.MINUTE, customStartTime!!.substring(3, 5).toInt())
            }
            // Cloned so mCalTo shares calendarFrom's day and zone; only its hour and minute are
            // then replaced.
            mCalTo = calendarFrom.clone() as Calendar
            mCalTo.set(Calendar.HOUR_OF_DAY, customEndTime!!.substring(0, 2).toInt())
            mCalTo.set(Calendar.MINUTE, customEndTime!!.substring(3, 5).toInt())
        }
    }

    /**
     * Builds the binding by hand from the inflated layout. The container views that are looked up
     * but not kept must still exist, or inflation fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_desk_booking_group, container, false)

        // every view of the layout is required; the first missing one is reported by its resource name
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val boxDeskBookingCustom = requireView<FrameLayout>(R.id.box_desk_booking_custom)
        requireView<LinearLayoutCompat>(R.id.box_desk_booking_custom_buttons)
        requireView<ConstraintLayout>(R.id.box_desk_booking_custom_header)
        requireView<LinearLayoutCompat>(R.id.box_desk_booking_custom_preview)
        val btnBack = requireView<MaterialButton>(R.id.btn_desk_booking_custom_back)
        val btnFilter = requireView<MaterialButton>(R.id.btn_desk_booking_custom_filter)
        val btnSearch = requireView<AppCompatImageButton>(R.id.btn_desk_booking_custom_search)
        requireView<MaterialCardView>(R.id.cv_desk_booking_custom_search)
        val etSearch = requireView<AppCompatEditText>(R.id.et_desk_booking_custom_search)
        val ivDeskBookingCustom = requireView<AppCompatImageView>(R.id.iv_desk_booking_custom)
        val pbDeskBookingGroup = requireView<ProgressBar>(R.id.pb_desk_booking_group)
        val pbDeskBookingGroupList = requireView<ProgressBar>(R.id.pb_desk_booking_group_list)
        val rvDeskGroup = requireView<RecyclerView>(R.id.rv_desk_group)
        val scDeskBookingCustom = requireView<HomeDeskCanvas>(R.id.sc_desk_booking_custom)
        val tvDate = requireView<AppCompatTextView>(R.id.tv_desk_booking_custom_date)
        val tvNone = requireView<AppCompatTextView>(R.id.tv_desk_booking_custom_none)
        val tvSubtitle = requireView<AppCompatTextView>(R.id.tv_desk_booking_custom_subtitle)
        val tvTime = requireView<AppCompatTextView>(R.id.tv_desk_booking_custom_time)
        val tvTitle = requireView<AppCompatTextView>(R.id.tv_desk_booking_custom_title)
        val tvDeskGroupEmpty = requireView<MaterialTextView>(R.id.tv_desk_group_empty)

        // The constructor takes the views by position, so this order must match the parameter
        // order of DeskBookingGroupBinding.
        vBinding = DeskBookingGroupBinding(
            root as ConstraintLayout,
            boxDeskBookingCustom,
            btnBack,
            btnFilter,
            btnSearch,
            etSearch,
            ivDeskBookingCustom,
            pbDeskBookingGroup,
            pbDeskBookingGroupList,
            rvDeskGroup,
            scDeskBookingCustom,
            tvDate,
            tvNone,
            tvSubtitle,
            tvTime,
            tvTitle,
            tvDeskGroupEmpty
        )
        return root
    }

    /**
     * Runs once vBinding exists. It sets the listeners, the adapter and the first summary, then
     * starts the floor fetch.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        vBinding.btnDeskBookingCustomBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        vBinding.btnDeskBookingCustomFilter.setOnClickListener { showFilterPrefLocationDialog() }
        vBinding.btnDeskBookingCustomSearch.setOnClickListener { onSearchClicked(vBinding) }

        mDeskGroupAdapter = DeskGroupCustomAdapter()
        // The tapped group is written into the profile before any action, so both the plan preview
        // and the opened desk view see the new deskGroupId.
        mDeskGroupAdapter.actionListener = { deskGroup, actionType ->
            reservationProfile?.run {
                deskGroupId = deskGroup.id
                deskGroupName = deskGroup.name
            }
            updateSummary()

            when (actionType) {
                DeskGroupCustomAdapter.ActionType.SELECTED -> {
                    // load image plan
                    selectedFloor?.run {
                        // The request is sized to a square of the container's width and draws
                        // through HomeDeskPlanTarget, which also receives the group. Nothing loads
                        // while no floor is selected.
                        Glide.with(requireActivity())
                            .asBitmap()
                            .load(this.floorPlanUrl)
                            .apply(RequestOptions().override(vBinding.boxDeskBookingCustom.width, vBinding.boxDeskBookingCustom.width))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(HomeDeskPlanTarget(vBinding, deskGroup))
                    }
                }
                DeskGroupCustomAdapter.ActionType.OPEN -> {
                    // open desk group page
                    val deskBookingViewFragment = DeskBookingViewFragment().apply {
                        // Hands on the whole booking state, tagged with the DESK_BOOKING_CUSTOM
                        // path as its origin.
                        arguments = bundleOf(
                            "ext_origin" to Router.Path.DESK_BOOKING_CUSTOM.value,
                            "ext_desk_group" to deskGroup,
                            "ext_floor" to selectedFloor,
                            "ext_dr_profile" to reservationProfile,
                            "ext_time" to selectedTime,
                            "ext_dates" to selectedDates.toLongArray(),
                            "ext_multi_days" to isMultiDay
                        )
                    }
                    // Replaces the content of container_desk_booking through the activity's
                    // fragment manager; this transaction adds no back stack entry.
                    requireActivity().supportFragmentManager.commit {
                        replace(R.id.container_desk_booking, deskBookingViewFragment)
                    }
                }
                else -> {}
            }
        }
        vBinding.rvDeskGroup.apply {
            val linearLayoutManager = LinearLayoutManager(requireActivity())
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = mDeskGroupAdapter
        }

        updateSummary()

        // Prefers the profile's floor, then the selected floor, else 0. With an id of 0 or less no
        // fetch starts, so the plan and list keep their layout defaults.
        val floorId = reservationProfile?.floorId ?: selectedFloor?.id ?: 0L
        if (floorId > 0L) {
            getFloorInfo(floorId)
        }
    }

    /**
     * Needs a selected floor; without one only the keyboard is hidden, and no query or analytics
     * event is sent.
     */
    private fun onSearchClicked(binding: DeskBookingGroupBinding) {
        hideSoftKeyboard(requireActivity(), requireActivity().currentFocus)

        selectedFloor?.run {
            val dates = mutableListOf<String>()
            // Each chosen day becomes a yyyy-MM-dd string in the session locale and time zone.
            selectedDates.forEach { date ->
                dates.add(DateUtils.defaultSdf("yyyy-MM-dd", sessions.locale, sessions.timeZone).format(Date(date)))
            }

            // Both ends are formatted as 24-hour times from the shared calendars for the multi-day
            // request.
            val fromTime = DateUtils.formatTime24(calendarFrom.timeInMillis, sessions.locale, sessions.timeZone)
            val toTime = DateUtils.formatTime24(mCalTo.timeInMillis, sessions.locale, sessions.timeZone)
            val searchText = binding.etDeskBookingCustomSearch.text.toString()

            when {
                // The multi-day request does not carry the search text; only the single-window
                // query filters by name.
                isMultiDay -> {
                    checkAvailableDeskMultiDay(AppUtils.orZero(this.building?.id),
                        AppUtils.orZero(this.id),
                        dates,
                        fromTime,
                        toTime,
                        sessions.timeZone)
                }
                else -> {
                    // Here the window ends are formatted with formatDate, while getFloorInfo sends
                    // the same query a UTC yyyy-MM-dd'T'HH:mm pattern.
                    checkAvailableDesk(AppUtils.orZero(this.id),
                        searchText,
                        calendarFrom.time.formatDate(),
                        mCalTo.time.formatDate())
                }
            }

            // analytics
            analyticsHelper.logEvent(AnalyticEvents.EVENT_DESK_ZONE_SEARCH_BUTTON, bundleOf(AnalyticParams.PARAM_ZONE_SEARCH.value to searchText))
        }
    }

    /**
     * Opens the location dialog seeded with the current building and floor. Confirming a choice
     * rewrites the location in the profile, clears the desk group, redraws the summary and fetches
     * the new floor.
     */
    private fun showFilterPrefLocationDialog() {
        val dialog = FilterPrefLocationDialog().apply {
            arguments = bundleOf(
                "initial_selected_building" to selectedBuilding,
                "initial_selected_floor" to selectedFloor,
            )
            onSelectionChanged = { building, floor ->
                selectedBuilding = building
                selectedFloor = floor

                reservationProfile?.apply {
                    // Either argument may be null, which clears the matching profile fields.
                    floorId = floor?.id
                    floorName = floor?.name
                    buildingId = building?.id
                    buildingName = building?.name

                    // reset desk group
                    deskGroupId = null
                    deskGroupName = null
                }
                updateSummary()

                val floorId = AppUtils.orZero(selectedFloor?.id)
                getFloorInfo(floorId)

                // analytics, zone filter confirm btn
                val analyticParam = bundleOf(
                        AnalyticParams.PARAM_BUILDING_NAME.value to reservationProfile?.buildingName,
                        AnalyticParams.PARAM_FLOOR_NAME.value to reservationProfile?.floorName
                )
                this@DeskBookingGroupFragment.analyticsHelper.logEvent(AnalyticEvents.EVENT_DESK_ZONE_FILTER_CONFIRM_BUTTON, analyticParam)
            }
        }
        // Shown on the activity's fragment manager under the dialog's own tag.
        dialog.show(requireActivity().supportFragmentManager, dialog.tag)
    }

    /**
     * Redraws the header from reservationProfile and does nothing when it is null. Names are cut
     * by clipLongText(7), and the title reads as the building, then a comma only when a floor name
     * exists, then the floor.
     */
    private fun updateSummary() {
        reservationProfile?.run {
            val title = StringBuilder().append((this.buildingName ?: "").clipLongText(7))
            val floorLabel = this.floorName ?: ""
            if (floorLabel.isNotEmpty()) {
                title.append(", ")
            }
            vBinding.tvDeskBookingCustomTitle.text = title.append(floorLabel.clipLongText(7)).toString()
            vBinding.tvDeskBookingCustomSubtitle.text = (this.deskGroupName ?: "").clipLongText(7)

            // Each day is printed as dd/MM in the session locale and time zone.
            val groupUtcDates = mutableListOf<String>()
            this@DeskBookingGroupFragment.selectedDates.forEach { date ->
                val pattern = SimpleDateFormat("dd/MM", Locale(sessions.locale))
                pattern.timeZone = TimeZone.getTimeZone(sessions.timeZone)
                groupUtcDates.add(pattern.format(Date(date)))
            }

            // Each date is followed by ", " and the final separator is dropped, so days A and B
            // become "A, B". An empty list gives an empty string, because dropLast on "" returns
            // "".
            val chopDate = ", "
            val customDate = StringBuilder().run {
                for (date in groupUtcDates) {
                    this.append(date)
                    this.append(chopDate)
                }; this.toString().dropLast(chopDate.length)
            }
            vBinding.tvDeskBookingCustomDate.text = customDate

            val fromTime = DateUtils.formatTime24(
                this@DeskBookingGroupFragment.calendarFrom.timeInMillis,
                sessions.locale,
                sessions.timeZone
            )
            val toTime =
                DateUtils.formatTime24(this@DeskBookingGroupFragment.mCalTo.timeInMillis,
                    sessions.locale,
                    sessions.timeZone)
            vBinding.tvDeskBookingCustomTime.text = "$fromTime - $toTime"
        }
    }

    /**
     * Collects the floor detail flow. Only a Success with a non-null floor replaces selectedFloor,
     * loads its plan and starts the single-window desk query, so the list depends on this fetch.
     */
    private fun getFloorInfo(floorId: Long) {
        lifecycleScope.launch {
            floorViewModelDelegate.value.floorUseCases.getFloorDetailLegacy(floorId)
                .collect { res: Resource<Floor?> ->
                    if (res is Resource.Empty) {
                        // Empty hides the plan area and shows the page spinner.
                        vBinding.ivDeskBookingCustom.hide()
                        vBinding.tvDeskBookingCustomNone.hide()
                        vBinding.boxDeskBookingCustom.hide()

                        vBinding.pbDeskBookingGroup.show()
                    } else if (res is Resource.Loading || res is Resource.Failure) {
                        // Loading and Failure share a branch: the plan is hidden and the none text
                        // shown, while the page spinner stays as it was.
                        vBinding.ivDeskBookingCustom.hide()
                        vBinding.tvDeskBookingCustomNone.show()
                    } else if (res is Resource.Success) {
                        vBinding.pbDeskBookingGroup.hide()

                        vBinding.ivDeskBookingCustom.show()
                        res.data?.let { floor ->
                            selectedFloor = floor
                            // load image plan
                            Glide.with(requireActivity())
                                .asBitmap()
                                .load(floor.floorPlanUrl)
                                .apply(RequestOptions().override(vBinding.boxDeskBookingCustom.width, vBinding.boxDeskBookingCustom.width))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(vBinding.ivDeskBookingCustom)

                            // load desk group
                            val pattern = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale(sessions.locale))
                            // Window ends are sent in UTC, so a 09:30 start in a zone at UTC+2
                            // goes out with the time part T07:30.
                            pattern.timeZone = TimeZone.getTimeZone("UTC")

                            val fromTime = pattern.format(this@DeskBookingGroupFragment.calendarFrom.time)
                            val toTime = pattern.format(this@DeskBookingGroupFragment.mCalTo.time)
                            // This first query has no name filter.
                            checkAvailableDesk(AppUtils.orZero(floor.id), null, fromTime, toTime)
                        }
                    }
                }
        }
    }

    /**
     * Collects the desk-group flow for one window and maps each state onto the list, its spinner
     * and the empty text. Each call launches a new collector in lifecycleScope, and earlier
     * collectors are not cancelled.
     */
    private fun checkAvailableDesk(floorId: Long, name: String?, from: String, to: String) {
        lifecycleScope.launch {
            val flow = deskGroupViewModelDelegate.value.fetchDeskGroups(floorId, name, from, to)
            flow.collect { res: Resource<List<DeskGroup>?> ->
                if (res is Resource.Empty) {
                    vBinding.pbDeskBookingGroupList.show()

                    vBinding.tvDeskGroupEmpty.hide()
                    vBinding.rvDeskGroup.hide()
                } else if (res is Resource.Loading || res is Resource.Failure) {
                    vBinding.pbDeskBookingGroupList.hide()
                    vBinding.rvDeskGroup.hide()

                    vBinding.tvDeskGroupEmpty.show()

                    // Failure details are only logged; the user sees the empty text.
                    res.error?.let { error ->
                        AppLogger.e(error.message)
                    }
                } else if (res is Resource.Success) {
                    res.data?.let { data ->
                        val groups = mutableListOf<DeskGroup>()
                        // Only groups with non-null digitisation reach the adapter; for example, 3
                        // results where one lacks it leave 2 rows.
                        data.forEach { if (it.digitisation != null) groups.add(it) }
                        // The adapter list is cleared before it is refilled, so a Success whose
                        // list is empty or fully filtered empties the view. A Success with null
                        // data leaves the list and spinner unchanged.
                        this@DeskBookingGroupFragment.mDeskGroupAdapter.deskGroups.run {
                            clear()
                            if (groups.isNotEmpty()) addAll(groups)
                        }
                        // Redraws every row, since the whole list was replaced.
                        this@DeskBookingGroupFragment.mDeskGroupAdapter.notifyDataSetChanged()

                        // The list is shown and the spinner hidden only when at least one group
                        // remains. With zero groups, the spinner and list are hidden and the
                        // empty text is shown.
                        if (this@DeskBookingGroupFragment.mDeskGroupAdapter.itemCount > 0) {
                            vBinding.tvDeskGroupEmpty.hide()
                            vBinding.pbDeskBookingGroupList.hide()

                            vBinding.rvDeskGroup.show()
                        } else {
                            vBinding.pbDeskBookingGroupList.hide()
                            vBinding.rvDeskGroup.hide()

                            vBinding.tvDeskGroupEmpty.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles states the same way as checkAvailableDesk, but builds a DeskGroupRequest for the
     * building, the floor and all dates with one shared time window. It calls the multi-day use
     * case on the view model directly.
     */
    private fun checkAvailableDeskMultiDay(buildingId: Long, floorId: Long, dates: List<String>,
                                           from: String, to: String, timeZone: String) {
        lifecycleScope.launch {
            // Arguments are positional; "name" and "asc" ask for results sorted by name in
            // ascending order, and the null slots leave those request fields unset.
            val request = DeskGroupRequest(dates, buildingId,
                floorId, null, null, null,
                from, to, null,null,
                "name", "asc", timeZone = timeZone
            )

            val flow = deskGroupViewModelDelegate.value.deskGroupUseCases.checkAvailableDeskMultiDays.checkAvailableDeskMultiDays(request)
            flow.collect { res: Resource<List<DeskGroup>?> ->
                if (res is Resource.Empty) {
                    vBinding.pbDeskBookingGroupList.show()

                    vBinding.tvDeskGroupEmpty.hide()
                    vBinding.rvDeskGroup.hide()
                } else if (res is Resource.Loading || res is Resource.Failure) {
                    vBinding.pbDeskBookingGroupList.hide()
                    vBinding.rvDeskGroup.hide()

                    vBinding.tvDeskGroupEmpty.show()

                    res.error?.let { error ->
                        AppLogger.e(error.message)
                    }
                } else {
                    // A state other than Success falls through this check and changes nothing.
                    if (res is Resource.Success) {
                        res.data?.let { data ->
                            val groups = mutableListOf<DeskGroup>()
                            data.forEach { if (it.digitisation != null) groups.add(it) }
                            this@DeskBookingGroupFragment.mDeskGroupAdapter.deskGroups.run {
                                clear()
                                if (groups.isNotEmpty()) addAll(groups)
                            }
                            this@DeskBookingGroupFragment.mDeskGroupAdapter.notifyDataSetChanged()

                            // Same visibility rule as in the single-window query.
                            if (this@DeskBookingGroupFragment.mDeskGroupAdapter.itemCount > 0) {
                                vBinding.tvDeskGroupEmpty.hide()
                                vBinding.pbDeskBookingGroupList.hide()

                                vBinding.rvDeskGroup.show()
                            } else {
                                vBinding.pbDeskBookingGroupList.hide()
                                vBinding.rvDeskGroup.hide()

                                vBinding.tvDeskGroupEmpty.show()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Fallback for ext_time, so a missing argument gives a base instant of 0 millis.
         */
        const val DEFAULT_VALUE2 = 0
    }
}
