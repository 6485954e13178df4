/*
 * Shows one room's day as a timeline under a month calendar, loads that day's reservations for the
 * room, and lets the user draw a new slot whose start and end are returned to the caller as epoch
 * milliseconds. onCreate reads the room and an optional reservation being edited, then fixes
 * mCalendar on the chosen day. setupViews builds the month calendar and timeline around that same
 * mCalendar and triggers the first load. onCalendarChanged then queries the use case and passes
 * results to showReservations. Because setupViews and onCalendarChanged read mCalendar and
 * mProCalendar, they depend on onCreate and setupViews having set them first.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.event

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import databinding.EventCalendarBinding
import io.solrerio.conferencingbooking.databinding.ToolbarBinding
import app.timeline.TimeRange
import app.timeline.TimelineListener
import app.timeline.TimeOfDay
import com.google.android.material.appbar.MaterialToolbar
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.calendar.MonthCalendarView
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewScrollable
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.core.extensions.AppLogger as Logger
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import ui.dialog.solrerioAlert
import utils.formatDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Implements CalendarListener so the month calendar can call back into onCalendarChanged when its
 * day changes.
 */
class EventCalendarActivity : BaseActivity(), MonthCalendarView.CalendarListener {

    companion object {
        const val defaultCode = 0
    }

    /**
     * Room passed in under "ext_room"; stays null without extras, which leaves the title unset and
     * the request ids null.
     */
    var roomInfo: Room? = null
    /**
     * Reservation being edited, if any; its start sets the day shown and its id is left off the
     * timeline.
     */
    var roomReservation: RoomReservation? = null
    /**
     * Builds the binding by hand, looking up each required view in a fixed order. Each successful
     * lookup advances missingId, so the exception names the first view that was not found.
     */
    val binding: EventCalendarBinding by lazy {
        val root = layoutInflater.inflate(R.layout.activity_event_calendar, null, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = R.id.appbar_default
        val appbarDefault = ViewBindings.findChildViewById<View>(root, R.id.appbar_default)
        if (appbarDefault != null) {
            val toolbarBinding = ToolbarBinding.bind(appbarDefault)
            missingId = R.id.box_event_calendar
            val boxEventCalendar = ViewBindings.findChildViewById<FrameLayout>(root, R.id.box_event_calendar)
            if (boxEventCalendar != null) {
                missingId = R.id.box_event_calendar_button
                if (ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.box_event_calendar_button) != null) {
                    missingId = R.id.btn_event_calendar_back
                    val btnEventCalendarBack =
                        ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btn_event_calendar_back)
                    if (btnEventCalendarBack != null) {
                        missingId = R.id.btn_event_calendar_select_time
                        val btnEventCalendarSelectTime =
                            ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btn_event_calendar_select_time)
                        if (btnEventCalendarSelectTime != null) {
                            // Casting here throws ClassCastException, not the NullPointerException
                            // below, if the layout root is not a ConstraintLayout.
                            val rootLayout = root as ConstraintLayout
                            missingId = R.id.timeline_event_calendar
                            val timelineEventCalendar =
                                ViewBindings.findChildViewById<TimelineViewScrollable>(root, R.id.timeline_event_calendar)
                            if (timelineEventCalendar != null) {
                                missingId = R.id.timeline_view_event_calendar
                                val timelineViewEventCalendar =
                                    ViewBindings.findChildViewById<TimelineView>(root, R.id.timeline_view_event_calendar)
                                if (timelineViewEventCalendar != null) {
                                    return@lazy EventCalendarBinding(
                                        rootLayout,
                                        toolbarBinding,
                                        boxEventCalendar,
                                        btnEventCalendarBack,
                                        btnEventCalendarSelectTime,
                                        timelineEventCalendar,
                                        timelineViewEventCalendar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
    /**
     * Assigned only in setupViews; onCalendarChanged reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mProCalendar: MonthCalendarView
    private val viewModel: ReservationViewModel by viewModels()
    /**
     * The selected day shared by the month calendar, the timeline, slot validation and the
     * returned result; only its date part matters, since callers overwrite hour and minute.
     */
    lateinit var mCalendar: Calendar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Without this bundle, both roomInfo and roomReservation stay null.
        val extras = intent?.getBundleExtra("ext_data")

        if (extras != null) {
            // API 33 and above use the typed getParcelable overload; older versions fall back to
            // the untyped one.
            roomInfo =
                if (Build.VERSION.SDK_INT >= 33) extras.getParcelable(
                    "ext_room",
                    Room::class.java
                ) else extras.getParcelable(
                    "ext_room"
                )
            roomReservation =
                if (Build.VERSION.SDK_INT >= 33) extras.getParcelable(
                    "ext_reservation",
                    RoomReservation::class.java
                ) else extras.getParcelable("ext_reservation")
        }

        // The toolbar view is cast to MaterialToolbar so its title can be centred.
        setSupportActionBar(binding.toolbar.toolbar as MaterialToolbar)
        (binding.toolbar.toolbar as MaterialToolbar).setTitleCentered(true)
        roomInfo?.let {
            supportActionBar?.title = "${it.name} ${getString(R.string.calendar)}"
        }

        // Defaults to now in the screen's timeZone; an edited reservation with a start date moves
        // it to that moment.
        mCalendar = Calendar.getInstance(Locale.US)
        mCalendar.timeZone = TimeZone.getTimeZone(timeZone)
        roomReservation?.let { reservation ->
            reservation.startTimeDate?.let {
                mCalendar.time = it
            }
        }

    }

    override fun onCalendarChanged() {
        // start is only logged; the request uses the bounds built below.
        val start = mProCalendar.currentMonth.time.formatDate()
        // Cloned so the hour and minute changes below leave the month calendar's own value
        // untouched.
        val endCalendar = mProCalendar.currentMonth.clone() as Calendar
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeZone = TimeZone.getTimeZone(timeZone)
        // When the selected date differs from today's, the query starts at hour 0; when it
        // matches, it starts at the current hour, so hours already past today are not requested.
        if (currentCalendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR) ||
            currentCalendar.get(Calendar.DAY_OF_YEAR) != endCalendar.get(Calendar.DAY_OF_YEAR)
        ) {
            // For another day the window opens at 00:00; for today at 14:20 it opens at 14:00. In
            // both cases it closes at 23:59.
            endCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.getActualMinimum(Calendar.HOUR_OF_DAY))
        } else {
            endCalendar.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY))
        }
        endCalendar.set(Calendar.MINUTE, endCalendar.getActualMinimum(Calendar.MINUTE))
        val paramStartDate = endCalendar.time.formatDate()

        endCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.getActualMaximum(Calendar.HOUR_OF_DAY))
        endCalendar.set(Calendar.MINUTE, endCalendar.getActualMaximum(Calendar.MINUTE))
        val paramEndDate = endCalendar.time.formatDate()
        Logger.debug("start: $start | paramStartDate: $paramStartDate | paramEndDate: $paramEndDate")

        // Runs on lifecycleScope, so collection stops when the activity is destroyed.
        lifecycleScope.launch {
            val request = RoomReservationParam(
                roomInfo?.floor?.building?.id,
                roomInfo?.id,
                roomInfo?.floor?.id,
                paramStartDate,
                paramEndDate
            )
            Logger.debug("request: $request")

            // Loading is handled together with Failure, so each Loading emission also clears the
            // timeline through showReservations(emptyList()).
            viewModel.useCases.getReservationRoomAll(request).collect { result ->
                when (result) {
                    is Resource.Loading,
                    is Resource.Failure -> {
                        hideLoading()
                        result.error?.let {
                            Logger.error(it.toString())
                        }
                        showReservations(emptyList())
                    }

                    is Resource.Success -> {
                        hideLoading()
                        // A Success with null data keeps whatever the timeline already shows.
                        result.data?.let { showReservations(it) }
                    }

                    is Resource.Empty -> {
                        // Empty shows the dialog without hiding the loading indicator.
                        showDialog(null)
                    }
                }
            }
        }
    }

    override fun setupViews() {
        binding.apply {
            //Button back, select time
            btnEventCalendarBack.setOnClickListener { finish() }
            btnEventCalendarSelectTime.setOnClickListener {
                // The result carries the chosen slot's times, taken as bindView takes them, under
                // "ext_data", where the caller's RoomResultListener reads them.
                val slot = timelineViewEventCalendar.dataEditEvent!!
                // Both times combine mCalendar's date with the slot's hour and minute, the same
                // way bindView validates them.
                val from = (mCalendar.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, slot.startSlot!!.hour); set(Calendar.MINUTE, slot.startSlot!!.minute) }
                val to = (mCalendar.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, slot.endSlot!!.hour); set(Calendar.MINUTE, slot.endSlot!!.minute) }
                setResult(Activity.RESULT_OK, Intent().putExtra("ext_data", bundleOf("ext_time_from" to from.timeInMillis, "ext_time_to" to to.timeInMillis)))
                finish()
            }

            // The button starts grey and disabled until bindView accepts a drawn slot.
            btnEventCalendarSelectTime.setBackgroundColor(
                ContextCompat.getColor(
                    this@EventCalendarActivity,
                    R.color.color_disabled
                )
            )
            btnEventCalendarSelectTime.isEnabled = false

            //Calendar
            timelineViewEventCalendar.let {
                // The same Calendar object is handed to MonthCalendarView below, so the timeline
                // and month view work from one shared instance.
                it.calendar = mCalendar
                it.creator = sessions.user?.email
                it.drawCurrentTime = true
                // Lead time in months: it is taken from the preferred floor's building, then from
                // the preferred building, and defaults to 0.
                val availableDay: Int = sessions.user?.preferredFloor?.building?.buildingConfiguration?.roomReservationSetting?.maxBookLeadMonths
                    ?: sessions.user?.preferredBuilding?.buildingConfiguration?.roomReservationSetting?.maxBookLeadMonths ?: 0
                val minCalendar = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone), Locale.US)
                val maxCalendar = minCalendar.clone() as Calendar
                // With 3 the upper bound is today plus three months; with 0 the bound stays at
                // today, equal to minCalendar.
                if (availableDay > 0) {
                    maxCalendar.add(Calendar.MONTH, availableDay)
                }
                mProCalendar =
                    MonthCalendarView(
                        this@EventCalendarActivity,
                        this@EventCalendarActivity,
                        mCalendar,
                        minCalendar,
                        maxCalendar,
                        locale,
                        timeZone,
                        it,
                        availableDay
                    )
                mProCalendar.toggleExpanded()
                // The month calendar's view is placed inside the FrameLayout container reserved
                // for it.
                boxEventCalendar.addView(mProCalendar.binding.root)

                it.printFromMinimumHour = false
                // Drawing new slots is allowed only for an active room; a missing room counts as
                // inactive.
                it.enabledAdd = roomInfo?.active ?: false

                it.listener = object : TimelineListener {
                    override fun onReady() {

                    }

                    // Checks each drawn slot. A slot is rejected if it starts in the past or is
                    // shorter than 15 minutes. Otherwise the select button is enabled.
                    override fun bindView(view: TimelineView) {
                        val dataEditEvent = view.dataEditEvent
                        val timeFixStart = mCalendar.clone() as Calendar
                        timeFixStart.set(Calendar.HOUR_OF_DAY, dataEditEvent!!.startSlot!!.hour)
                        timeFixStart.set(Calendar.MINUTE, dataEditEvent.startSlot!!.minute)

                        val timeFixEnd = mCalendar.clone() as Calendar
                        timeFixEnd.set(Calendar.HOUR_OF_DAY, dataEditEvent.endSlot!!.hour)
                        timeFixEnd.set(Calendar.MINUTE, dataEditEvent.endSlot!!.minute)

                        when {
                            // Compares against the device clock in epoch millis, so time zone does
                            // not affect this check.
                            timeFixStart.timeInMillis < System.currentTimeMillis() -> {
                                solrerioAlert(
                                    this@EventCalendarActivity,
                                    "",
                                    getString(R.string.unable_create_past_event)
                                ).show()
                                binding.timelineViewEventCalendar.clearEditEvent()
                            }

                            (((timeFixEnd.timeInMillis - timeFixStart.timeInMillis) / (1000 * 60)) < 15) -> {
                                solrerioAlert(
                                    this@EventCalendarActivity,
                                    "",
                                    getString(R.string.alert_duration_less)
                                ).show()
                                binding.timelineViewEventCalendar.clearEditEvent()
                            }

                            else -> {
                                binding.btnEventCalendarSelectTime.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@EventCalendarActivity,
                                        R.color.primaryOrange
                                    )
                                )
                                binding.btnEventCalendarSelectTime.isEnabled = true
                            }
                        }
                    }
                }

                // Configures the timeline for the screen's time zone before the first data
                // arrives.
                it.setupDataCustomTimezone(timeZone)
            }
            // Loads reservations for the initial day once the views exist.
            onCalendarChanged()
        }
    }

    override fun trackScreen(screenName: AnalyticScreenName?) {
        // The passed name is ignored; this screen always reports ROOM_CALENDAR_PAGE.
        super.trackScreen(AnalyticScreenName.ROOM_CALENDAR_PAGE)
    }

    /**
     * Replaces the timeline's event list with the given reservations, then redraws and scrolls. An
     * empty list clears the timeline.
     */
    private fun showReservations(reservationList: List<Reservation>) {
        binding.apply {
            timelineViewEventCalendar.let {
                it.dataEventList = ArrayList()
                reservationList.forEach { reservation ->
                    if (roomReservation != null && reservation.id == roomReservation!!.id)
                        return@forEach

                    val timeRange = TimeRange()
                    // Starts from a clone of mCalendar and then overwrites its instant, keeping
                    // the clone's other settings.
                    timeRange.startTime = mCalendar.clone() as Calendar
                    timeRange.startTime?.timeZone = TimeZone.getTimeZone(timeZone)
                    // The string is read as UTC, so a time of 09:30:00 lands on the timeline at
                    // the matching hour in timeZone. A null or unparseable value yields 0, the
                    // epoch.
                    timeRange.startTime?.timeInMillis = try {
                        val sdf =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale(timeZone))
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        sdf.parse(reservation.startTime ?: "")?.time
                    } catch (e: ParseException) {
                        0
                    } ?: 0

                    timeRange.endTime = mCalendar.clone() as Calendar
                    timeRange.endTime?.timeZone = TimeZone.getTimeZone(timeZone)
                    timeRange.endTime?.timeInMillis = try {
                        val sdf =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale(timeZone))
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        sdf.parse(reservation.endTime ?: "")?.time
                    } catch (e: ParseException) {
                        0
                    } ?: 0

                    timeRange.title = reservation.title
                    // The reservation is kept as the tag so the drawn range can be traced back to
                    // it.
                    timeRange.tag = reservation
                    it.dataEventList.add(timeRange)
                }

                // setupData must run before reading dataRowTimeNow or the slots, which it computes
                // from dataEventList.
                it.setupData()
                val rowScroll: TimeOfDay? = it.dataRowTimeNow
                // Scrolls to the current-time row when there is one, otherwise to the first
                // event's start slot, and otherwise to the top.
                if (rowScroll != null) {
                    timelineEventCalendar.smoothScrollTo(0, rowScroll.slotIndex)
                } else {
                    val dataEventTimeline: TimeRange? = it.dataEventList.firstOrNull()
                    timelineEventCalendar.smoothScrollTo(
                        0,
                        dataEventTimeline?.startSlot?.slotIndex ?: 0
                    )
                }

                // Requests a new layout so the scrollable container measures the rebuilt timeline.
                timelineEventCalendar.requestLayout()
            }
        }
    }
}
