/*
 * Lets the user find a bookable room for a time range and a room profile, then hands a chosen room
 * to a detail or locator screen. onCreate reads the requested times from the launching intent and
 * builds the toolbar menu and both adapters. setupViews then sets the building, turns the times
 * into the two-string timeRange through updateTimeLabel, and makes the first request. Each request
 * sends floor, timeRange and profile. When the first entry of the response has rooms they fill the
 * list; otherwise an empty state may offer up to four other times. Picking a time from the dialog
 * or the suggestion list reuses rooms already held in resvRoomTimes without a new request, while
 * changing profile or location sends a new one.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.MaterialToolbar
import io.solrerio.conferencingbooking.databinding.ActivityFindSpaceBinding
import app.resources.DateUtils
import utils.formatDate
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResvRoomTimeRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ResvRoomTimeResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.domain.model.TimeSlot
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonCard
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterAltTimeDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterPrefLocationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.adapter.SuggestedTimeAdapter
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.roomlocator.RoomLocatorActivity
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchActivity
import io.solrerio.conferencingbooking.legacy.ui.views.settings.SettingsActivity
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.RoomAdapter
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.attachToolbarBadge
import io.solrerio.conferencingbooking.utils.handleSettingToolbar
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Building
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Calendar

class FindSpaceActivity : BaseActivity() {

    /**
     * Both adapters are created in onCreate, and setupViews sets click handlers on them, so they
     * must exist before setupViews runs.
     */
    private lateinit var mSpaceAdapter: RoomAdapter
    private lateinit var mSuggestedTimeAdapter: SuggestedTimeAdapter

    /**
     * Only an OK result from the detail screen is passed on: its data becomes this activity's
     * result and the activity closes, so the caller gets the booking outcome directly. Other
     * result codes leave this screen open.
     */
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, result.data)
            finish()
        }
    }

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    private val binding by lazy { ActivityFindSpaceBinding.inflate(layoutInflater) }

    private val reservationViewModel by viewModels<ReservationViewModel>()

    /**
     * building starts as the user's preferred building in setupViews and is replaced by the
     * location filter. floor starts null, and only its id goes into the request.
     */
    private var building: Building? = null
    private var floor: Floor? = null

    /**
     * Holds MEETING, CALL, ONEONONE or FOCUS once a profile button is pressed, is null until then,
     * and is sent as roomProfile.
     */
    private var profileType: String? = null
    /**
     * Read from the launching intent. When duration is above zero, updateTimeLabel ignores these
     * timestamps and starts the range from the current time.
     */
    private var timeFrom: Long = 0L
    private var timeTo: Long = 0L
    private var duration: Int = 0
    /**
     * Length of timeRange in milliseconds, set by updateTimeLabel and passed to the room adapter
     * with every list.
     */
    private var durationMillis: Long? = null
    private var title: String? = null
    /**
     * Index 0 is the start and index 1 the end once updateTimeLabel has run. loadRoomReservation
     * and the AVAILABLE click read both indices, so it must be filled first.
     */
    private var timeRange: List<String> = emptyList()
    /**
     * Last successful response, kept so that choosing a time can swap in its rooms without a new
     * request.
     */
    private var resvRoomTimes: List<ResvRoomTimeResponse> = emptyList()
    /**
     * Position in resvRoomTimes of the shown slot: -1 when none is shown, 0 when the first entry
     * had rooms.
     */
    private var selectedIndex: Int = -1
    /**
     * Collector of the newsfeed visibility flag, cancelled before each new one starts.
     */
    private var menuConfigJob: Job? = null

    /**
     * Gives the dialog a copy of the current response list and the selected index. Choosing an
     * entry updates the label and the list from that entry's stored rooms without reloading, and
     * records its index so the dialog can mark it next time.
     */
    internal fun showFilterTimeDialog() {
        analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_TIME_BUTTON, null)
        val dialog = FilterAltTimeDialog().apply {
            arguments = bundleOf(
                "ext_resv_room_times" to ArrayList(resvRoomTimes),
                "ext_selected_index" to selectedIndex,
                "ext_locale" to locale,
                "ext_timezone" to timeZone
            )
            onTimeSelected = { item, idx ->
                applyTimeSlot(item.timeSlot)
                updateRoomList(item.availableRooms)
                selectedIndex = idx
            }
        }
        dialog.show(supportFragmentManager, dialog.tag)
    }

    /**
     * The dialog opens with the current building and floor. Any change stores both and re-runs the
     * request, since the floor id is part of the payload.
     */
    private fun showFilterPrefLocationDialog() {
        analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_FILTER_BUTTON, null)
        val dialog = FilterPrefLocationDialog.newInstance(building, floor).apply {
            onSelectionChanged = { newBuilding, newFloor ->
                building = newBuilding
                floor = newFloor
                loadRoomReservation()
            }
        }
        dialog.show(supportFragmentManager, dialog.tag)
    }

    // segala hal yang berubah berdasarkan timeslot
    private fun applyTimeSlot(timeSlot: TimeSlot?) {
        // A null slot leaves the label and timeRange unchanged. Dates that fail to parse fall back
        // to 0L. Passing duration 0 makes updateTimeLabel use these timestamps rather than the
        // current time.
        timeSlot?.let {
            val fromDate =
                DateUtils.parseResponseDate(it.from.orEmpty())
            val toDate =
                DateUtils.parseResponseDate(it.to.orEmpty())
            val fromTime = fromDate?.time ?: 0L
            val toTime = toDate?.time ?: 0L
            updateTimeLabel(0, fromTime, toTime)
        }
    }

    /**
     * Hides the room list and shows the message, then decides whether suggestions appear.
     */
    private fun showEmptyState(nextAvailableTimes: List<ResvRoomTimeResponse>?, stringRes: Int) {
        binding.rvFindSpace.hide()
        binding.boxFindSpaceEmpty.show()
        binding.tvFindSpaceEmpty.text = getString(stringRes)

        binding.apply {
            // Null or empty input falls through and hides the suggestion box.
            if (!nextAvailableTimes.isNullOrEmpty()) {
                // suggested times are only shown when at least one of them has a free room
                if (nextAvailableTimes.any { (it.numberOfRooms?.toInt() ?: 0) > 0 }) {
                    boxFindSpaceNext.show()
                    rvFindSpaceNext.show()
                    // Example: four entries with 0, 0, 2 and 0 rooms are all shown, because one
                    // has a room; with 0, 0, 0 and 0 the box is hidden.
                    mSuggestedTimeAdapter.updateItems(0, nextAvailableTimes)
                    return
                }
            }
            boxFindSpaceNext.hide()
            rvFindSpaceNext.hide()
        }
    }

    /**
     * Leaves the suggestion box as it is. durationMillis should already match the slot whose rooms
     * are passed, which is why the time callbacks run applyTimeSlot before this.
     */
    private fun updateRoomList(newList: List<Room>?) {
        binding.boxFindSpaceEmpty.hide()
        binding.rvFindSpace.show()
        mSpaceAdapter.updateRooms(durationMillis, newList)
    }

    /**
     * Clears all four profile buttons before activating one, so at most one stays active. Each
     * press reloads, including a press on the button that is already active.
     */
    private fun selectProfile(selectedBtn: ButtonCard, type: String) {
        binding.apply {
            btnFindSpaceProfileCall.active = false
            btnFindSpaceProfileFocus.active = false
            btnFindSpaceProfileMeeting.active = false
            btnFindSpaceProfileOneOnOne.active = false
            selectedBtn.active = true
        }
        profileType = type
        loadRoomReservation()
    }

    /**
     * Offline state controls the visibility of the inbox badge, and loading state controls the
     * other badge.
     */
    override fun onOfflineChanged(isOffline: Boolean) {
        setBadgeVisible(getInboxBadge(), isOffline)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        setBadgeVisible(getBadge(), isLoading)
    }

    override fun setupViews() {
        subscribeToNewsFeedCount()
        subscribeToNotificationCount()

        binding.btnFindSpaceBack.apply {
            setOnClickListener { onBackPressed() }
        }

        binding.btnFindSpaceProfileMeeting.apply {
            onClickCallback = {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_MEETING_BUTTON, null)
                selectProfile(it, "MEETING")
            }
        }
        binding.btnFindSpaceProfileCall.apply {
            onClickCallback = {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_CALL_BUTTON, null)
                selectProfile(it, "CALL")
            }
        }
        binding.btnFindSpaceProfileOneOnOne.apply {
            onClickCallback = {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_1ON1_BUTTON, null)
                selectProfile(it, "ONEONONE")
            }
        }
        binding.btnFindSpaceProfileFocus.apply {
            onClickCallback = {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_FOCUS_BUTTON, null)
                selectProfile(it, "FOCUS")
            }
        }

        binding.btnFindSpaceFilter.setOnClickListener {
            showFilterPrefLocationDialog()
        }
        binding.btnFindSpaceTime.setOnClickListener {
            showFilterTimeDialog()
        }

        binding.inclSubHeader.apply {
            root.visibility = View.VISIBLE

            tvSubHeaderTimezone.text = timeZone
            // Everything in this block runs only when sessions.user is non-null, including the
            // first updateTimeLabel call that fills timeRange.
            sessions.user?.let { user ->
                building = user.preferredBuilding
                tvSubHeaderBuilding.text = building?.name.orEmpty()

                // Example: floor name 3F becomes ", 3F" and follows the building name; a null or
                // empty floor name gives an empty string.
                val concatFloor = floor?.name.orEmpty().let {
                    if (it.isNotEmpty()) ", $it" else it
                }
                tvSubHeaderFloor.text = concatFloor

                // Passes the values from the intent, so a positive duration takes precedence over
                // the timestamps.
                updateTimeLabel(duration, timeFrom, timeTo)
            }
        }

        mSpaceAdapter.apply {
            // AVAILABLE opens the detail screen through detailLauncher, so an OK result there
            // closes this screen too. LOCATE opens the room locator without waiting for a result.
            // Any other state does nothing.
            onRoomClick = { room, bookState ->
                when (bookState) {
                    Const.BookState.AVAILABLE -> {
                        analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_ITEM, null)
                        val arguments = bundleOf(
                            "ext_title" to title,
                            "ext_state" to bookState,
                            "ext_room" to room,
                            "ext_time_from" to timeRange[0],
                            "ext_time_to" to timeRange[1]
                        )
                        val intent = Intent(this@FindSpaceActivity, FindSpaceDetailActivity::class.java)
                        intent.putExtra("ext_data", arguments)
                        detailLauncher.launch(intent)
                    }

                    Const.BookState.LOCATE -> {
                        analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_SELECTION_FLOORPLAN, null)
                        val arguments = bundleOf(
                            "ext_room" to room
                        )
                        val intent = Intent(this@FindSpaceActivity, RoomLocatorActivity::class.java)
                        intent.putExtra("ext_data", arguments)
                        startActivity(intent)
                    }

                    else -> Unit
                }
            }
        }
        binding.rvFindSpace.apply {
            layoutManager = LinearLayoutManager(this@FindSpaceActivity)
            setHasFixedSize(true)
            adapter = mSpaceAdapter
        }

        mSuggestedTimeAdapter.apply {
            // Same steps as the time dialog. idx matches resvRoomTimes because the suggestions are
            // the leading entries of that list, in the same order.
            onTimeSelectedListener = { timeResp, idx ->
                applyTimeSlot(timeResp.timeSlot)
                updateRoomList(timeResp.availableRooms)
                selectedIndex = idx
            }
        }
        binding.rvFindSpaceNext.apply {
            layoutManager = LinearLayoutManager(this@FindSpaceActivity)
            setHasFixedSize(true)
            adapter = mSuggestedTimeAdapter
        }

        // First request; it needs the timeRange set above.
        loadRoomReservation()
    }

    /**
     * Ignores the name passed in and always reports the book space screen.
     */
    override fun trackScreen(name: AnalyticScreenName?) {
        super.trackScreen(AnalyticScreenName.BOOK_SPACE_PAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing bundle or missing keys leave the zero defaults, which send updateTimeLabel
        // down the timestamp path with both times at 0.
        intent?.getBundleExtra("ext_data")?.let { bundle ->
            timeFrom = bundle.getLong("ext_time_from", 0L)
            timeTo = bundle.getLong("ext_time_to", 0L)
            duration = bundle.getInt("ext_duration", 0)
            title = bundle.getString("ext_title")
        }

        setSupportActionBar(binding.appbarHome.toolbar as MaterialToolbar)

        toolbar = binding.appbarHome.toolbar as MaterialToolbar
        supportActionBar?.setTitle(getString(R.string.find_a_space))

        // Registered with Lifecycle.State.CREATED, so the provider stays attached while the
        // activity is at least created.
        addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_toolbar_legacy, menu)
                }

                // Each menu destination closes this screen after starting the next one. Unhandled
                // ids return false so other handlers can take them.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.action_newsfeed -> {
                            val intent = Intent(this@FindSpaceActivity, NewsFeedActivity::class.java)
                            intent.putExtra("ext_data", null as Bundle?)
                            startActivity(intent)
                            finish()
                            true
                        }

                        R.id.action_notification -> {
                            val intent = Intent(this@FindSpaceActivity, NotificationActivity::class.java)
                            intent.putExtra("ext_data", null as Bundle?)
                            startActivity(intent)
                            finish()
                            true
                        }

                        R.id.action_search -> {
                            val arguments =
                                bundleOf("ext_origin" to "HomeFragment")
                            val intent = Intent(this@FindSpaceActivity, SearchActivity::class.java)
                            intent.putExtra("ext_data", arguments)
                            startActivity(intent)
                            finish()
                            true
                        }

                        else -> false
                    }
                }

                // Badges and the settings action are attached again on every prepare pass.
                override fun onPrepareMenu(menu: Menu) {
                    toolbar?.apply {
                        attachToolbarBadge(getInboxBadge(), this, R.id.action_newsfeed, false)
                        attachToolbarBadge(getBadge(), this, R.id.action_notification, false)

                        handleSettingToolbar(this) {
                            val intent = Intent(this@FindSpaceActivity, SettingsActivity::class.java)
                            intent.putExtra("ext_data", null as Bundle?)
                            startActivity(intent)
                            finish()
                        }
                    }
                    menuConfigJob?.cancel()
                    menuConfigJob = lifecycleScope.launch {
                        // Each onPrepareMenu call replaces the previous collector in lifecycleScope.
                        commonViewModel.moduleConfigBuildingFlow.collectLatest { building ->
                            val isEnabled = building?.newsfeed?.enabled ?: false
                            // A null config or flag hides the newsfeed item. Lookup errors, such
                            // as a menu without that item, are logged rather than thrown.
                            try {
                                menu.findItem(R.id.action_newsfeed).setVisible(isEnabled)
                            } catch (e: Exception) {
                                AppLogger.e(e.message, e)
                            }
                        }
                    }
                }
            },
            this,
            Lifecycle.State.CREATED
        )

        // RoomAdapter takes the session, and suggested times are formatted as TIME using this
        // activity's locale and timeZone.
        mSpaceAdapter = RoomAdapter(sessions)
        mSuggestedTimeAdapter =
            SuggestedTimeAdapter(SuggestedTimeAdapter.TimeFormat.TIME, locale, timeZone, 2)
    }


    /**
     * Builds the request from floor, timeRange and profileType and collects the use case's flow in
     * lifecycleScope. Each call starts a new collection.
     */
    private fun loadRoomReservation() {
        val payload = ResvRoomTimeRequest(
            floorId = floor?.id,
            from = timeRange[0],
            to = timeRange[1],
            roomProfile = profileType
        )
        lifecycleScope.launch {
            reservationViewModel.useCases.getReservationRoomTimeSuggestion.invoke(payload)
                .collect { resp ->
                    when (resp) {
                        is Resource.Empty -> showDialog(null)
                        is Resource.Loading, is Resource.Failure -> {
                            // Loading and Failure share this branch: both hide the loader and show
                            // the no-room-registered message without suggestions.
                            hideLoading()
                            showEmptyState(null, R.string.no_room_registered)
                        }

                        is Resource.Success -> {
                            hideLoading()
                            // Null data leaves the screen unchanged. Only the first entry decides
                            // whether rooms are shown, but the whole list is kept for choosing
                            // other times.
                            resp.data?.let { list ->
                                val rooms = list[0].availableRooms ?: emptyList()
                                resvRoomTimes = list
                                selectedIndex = -1

                                // When the first entry has rooms, it becomes the selected slot.
                                if (rooms.isNotEmpty()) {
                                    selectedIndex = 0
                                    updateRoomList(rooms)
                                } else {
                                    // Example: for six entries whose first has no rooms, entries 0
                                    // to 3 become suggestions, including the empty first one; a
                                    // single entry gives null, so no suggestions appear.
                                    val updatedList = if (list.size > 1) {
                                        list.take(4)
                                    } else null
                                    showEmptyState(updatedList, R.string.no_room_available)
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Sets timeRange and durationMillis, then writes the sub header label. Callers rely on both
     * fields being refreshed together.
     */
    private fun updateTimeLabel(
        durationMins: Int,
        timestampFrom: Long,
        timestampTo: Long,
    ) {
        // with a duration the range starts five minutes from now, otherwise the given timestamps are used
        val range = if (durationMins > 0) {
            val list = ArrayList<String>()
            val start = Calendar.getInstance()
            start.add(Calendar.MINUTE, 5)
            list.add(start.time.formatDate())
            // The end is cloned from the start so both use the same base time. Example: duration
            // 30 at 10:00 gives 10:05 to 10:35 and a durationMillis of 1,800,000.
            val end = start.clone() as Calendar
            end.add(Calendar.MINUTE, durationMins)
            list.add(end.time.formatDate())
            durationMillis = end.timeInMillis - start.timeInMillis
            list.toList()
        } else {
            val list = ArrayList<String>()
            val start = Calendar.getInstance()
            start.timeInMillis = timestampFrom
            list.add(start.time.formatDate())
            val end = Calendar.getInstance()
            end.timeInMillis = timestampTo
            list.add(end.time.formatDate())
            // Example: timestamps for 09:00 and 10:30 give 5,400,000. A 0 end with a real start
            // gives a negative value.
            durationMillis = end.timeInMillis - start.timeInMillis
            list.toList()
        }
        timeRange = range

        // Both strings are parsed back with the YYYY_MM_DD_T_HH_MM_SS_Z pattern, so the label
        // shows the right times only when formatDate produces that pattern. A null end falls back
        // to 0L.
        val min = DateUtils.parseStringToDate(range[0], DateUtils.YYYY_MM_DD_T_HH_MM_SS_Z, "en")
        val max = DateUtils.parseStringToDate(timeRange[1], DateUtils.YYYY_MM_DD_T_HH_MM_SS_Z, "en")
        val maxMills = max?.time

        // The label shows the full start date and time but only the 24-hour end time, both in the
        // user's locale and timeZone.
        binding.inclSubHeader.tvSubHeaderDatetime.text =
            "${DateUtils.formatDefaultDateTime(min, locale, timeZone)} - ${DateUtils.formatTime24(maxMills ?: 0L, locale, timeZone)}"
    }
}
