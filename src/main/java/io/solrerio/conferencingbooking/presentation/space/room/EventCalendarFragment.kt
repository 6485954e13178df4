/*
 * Shows one room's reservations for a chosen day: a month calendar view picks the day, a timeline
 * view draws the bookings, and a view model loads them. onViewCreated reads the room from the
 * navigation arguments, builds the shared mCalendar, caps the month view by the building's
 * lead-month setting, requests data once through onCalendarChanged and then observes the
 * reservation state. onCalendarChanged, the MonthCalendarView.CalendarListener callback, sends a
 * one-day range request each time it runs. The observer turns each result into timeline ranges and
 * scrolls the timeline. sessions must be injected before mTimeZone is first read.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.calendar.MonthCalendarView
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.presentation.me.MeDialogClickListener
import io.solrerio.conferencingbooking.presentation.space.desk.FragmentClickListener
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.RoomInfo
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.conferencingbooking.databinding.FragmentEventCalendarBinding
import app.param.RoomReservationParam
import app.timeline.TimeRange
import utils.formatDate
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class EventCalendarFragment : EventCalendarFragmentBase(R.layout.fragment_event_calendar),
    MonthCalendarView.CalendarListener {

    internal val binding by viewBinding(FragmentEventCalendarBinding::bind)

    private val reservationViewModel by viewModels<ReservationViewModel>()
    private val viewModel by viewModels<EventCalendarViewModel>()

    internal val navArgs by navArgs<EventCalendarFragmentArgs>()

    /**
     * Stays null until onViewCreated; while null, every id in the request is null and adding
     * bookings is disabled.
     */
    internal var room: RoomInfo? = null
    /**
     * Both lateinit fields are set only in onViewCreated; reading them earlier throws.
     */
    internal lateinit var mProCalendar: MonthCalendarView
    internal lateinit var mCalendar: Calendar
    /**
     * Built lazily on its first show or dismiss, so it needs an attached context at that point.
     */
    private val loadingDialog by lazy {
        CancelableDialog.CancelableDialogBuilder()
            .isCancelable(true)
            .build(requireContext())
    }
    /**
     * Time zone ID from sessions, read once and then reused for parsing, calendars and the
     * timeline.
     */
    internal val mTimeZone by lazy { sessions.timeZone }

    @Inject
    lateinit var sessions: SharedPreferencesStore

    /**
     * Replaces the whole event list, so entries from the previously shown day are dropped before
     * new ones are added.
     */
    private fun bindReservations(data: List<RoomReservation>) {
        binding.timelineViewEventCalendar.dataEventList = ArrayList()
        data.forEach { resv ->
            binding.timelineViewEventCalendar.dataEventList.add(
                TimeRange().apply {
                    // Each range gets its own clone, so start and end never share one Calendar
                    // object with mCalendar or with each other.
                    startTime = (mCalendar.clone() as Calendar).apply {
                        timeZone = TimeZone.getTimeZone(mTimeZone)
                        // Only the instant comes from the UTC string; the calendar shows it in
                        // mTimeZone, so 09:00:00 UTC in a UTC+2 zone reads as 11:00. A missing or
                        // unparseable time ends as 0L, the epoch.
                        timeInMillis = parseUtcDate(resv.startTime ?: "", mTimeZone)?.time ?: 0L
                    }
                    endTime = (mCalendar.clone() as Calendar).apply {
                        timeZone = TimeZone.getTimeZone(mTimeZone)
                        timeInMillis = parseUtcDate(resv.endTime ?: "", mTimeZone)?.time ?: 0L
                    }
                    title = resv.title
                    tag = resv
                }
            )
        }
        // Runs once the list is complete; dataRowTimeNow and startSlot are read only after this
        // call.
        binding.timelineViewEventCalendar.setupData()
        val rowTimeNow = binding.timelineViewEventCalendar.dataRowTimeNow
        with(binding.timelineEventCalendar) {
            // Vertical scroll only: prefers the current-time row, otherwise the first event's
            // start slot, otherwise 0.
            if (rowTimeNow != null) {
                this.smoothScrollTo(0, rowTimeNow.slotIndex)
            } else {
                this.smoothScrollTo(0, binding.timelineViewEventCalendar.dataEventList[0].startSlot?.slotIndex ?: 0)
            }
            requestLayout()
        }
    }

    // Parses a "yyyy-MM-dd'T'HH:mm:ss" UTC timestamp, null when it cannot be parsed
    private fun parseUtcDate(value: String, locale: String): Date? {
        // The pattern is fixed and the zone is forced to UTC, so the result does not depend on the
        // device zone; the second argument only sets the format's Locale.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale(locale))
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    override fun onCalendarChanged() {
        val start = mProCalendar.currentMonth.time.formatDate()
        var paramStartDate = (mProCalendar.currentMonth.clone() as Calendar)
        val now = (Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(mTimeZone)
        })
        // On any day other than today in mTimeZone, the range starts at hour 0. Today starts at
        // the current hour, so past hours are left out: at 14:37 the range is 14:00 to 23:59.
        if (now.get(Calendar.YEAR) != paramStartDate.get(Calendar.YEAR) ||
            now.get(Calendar.DAY_OF_YEAR) != paramStartDate.get(Calendar.DAY_OF_YEAR)) {
            paramStartDate[Calendar.HOUR_OF_DAY] = paramStartDate.getActualMinimum(Calendar.HOUR_OF_DAY)
        } else {
            paramStartDate[Calendar.HOUR_OF_DAY] = now[Calendar.HOUR_OF_DAY]
        }
        paramStartDate[Calendar.MINUTE] = paramStartDate.getActualMinimum(Calendar.MINUTE)
        val paramStartDateStr = paramStartDate.time.formatDate()
        // The same calendar is reused after the start string is taken, so the end is 23:59 of that
        // same day. Seconds and milliseconds are not reset.
        paramStartDate[Calendar.HOUR_OF_DAY] = paramStartDate.getActualMaximum(Calendar.HOUR_OF_DAY)
        paramStartDate[Calendar.MINUTE] = paramStartDate.getActualMaximum(Calendar.MINUTE)
        val paramEndDateStr = paramStartDate.time.formatDate()
        AppLogger.debug("start: $start | paramStartDate: $paramStartDateStr | paramEndDate: $paramEndDateStr")

        AppLogger.debug("mRoom: $room")
        viewModel.getRoomReservation(
            RoomReservationParam(
                room?.floor?.building?.id,
                room?.id,
                room?.floor?.id,
                paramStartDateStr,
                paramEndDateStr
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // room must be set before the title, enabledAdd and the first request read it.
        room = navArgs.room
        binding.appbarDefault.toolbar.title = room?.name ?: ""
        // This one instance is handed to both the timeline and the month view, so both work on the
        // same date.
        mCalendar = Calendar.getInstance(Locale.US).apply {
            timeZone = TimeZone.getTimeZone(mTimeZone)
        }

        with(binding) {
            this.btnEventCalendarBack.setOnClickListener(FragmentClickListener(this@EventCalendarFragment, 1))
            this.btnEventCalendarSelectTime.setOnClickListener(MeDialogClickListener(this@EventCalendarFragment, 8))

            this.timelineViewEventCalendar.calendar = mCalendar
            this.timelineViewEventCalendar.creator = sessions.user?.email
            this.timelineViewEventCalendar.drawCurrentTime = true

            // Uses the preferred floor's building first, then the preferred building, else 0.
            val maxCalendarMonth = sessions.user?.preferredFloor?.building?.buildingConfiguration
                ?.roomReservationSetting?.maxBookLeadMonths
                ?: sessions.user?.preferredBuilding?.buildingConfiguration
                    ?.roomReservationSetting?.maxBookLeadMonths ?: 0

            val currentCal = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone), Locale.US)

            val maxCalendar = currentCal.clone() as Calendar
            // A value of 0 or less leaves maxCalendar equal to now. A value of 3 moves it three
            // months ahead.
            if (maxCalendarMonth > 0) {
                maxCalendar.add(Calendar.MONTH, maxCalendarMonth)
            }

            mProCalendar = MonthCalendarView(
                requireContext(), this@EventCalendarFragment, mCalendar, currentCal, maxCalendar,
                sessions.locale, mTimeZone, this.timelineViewEventCalendar, maxCalendarMonth
            )
            mProCalendar.toggleExpanded()
            this@EventCalendarFragment.binding.boxEventCalendar.addView(mProCalendar.binding.root)

            this.timelineViewEventCalendar.printFromMinimumHour = false
            // Adding is allowed only for an active room; a null room counts as inactive.
            this.timelineViewEventCalendar.enabledAdd = room?.active ?: false
            this.timelineViewEventCalendar.listener = CalendarEventEditListener(this@EventCalendarFragment, this)
            this.timelineViewEventCalendar.setupDataCustomTimezone(mTimeZone)
            this.timelineViewEventCalendar.roomReservation = null

            // Sends the first request for the initial date.
            this@EventCalendarFragment.onCalendarChanged()

            this@EventCalendarFragment.observeData(this@EventCalendarFragment.viewModel.roomReservationState) {
                // Every non-loading state dismisses the dialog first. Empty and error both clear
                // the timeline with an empty list, and null is ignored.
                when (it) {
                    is RoomReservationState.OnSuccess -> {
                        loadingDialog.dismiss()
                        bindReservations(it.data)
                    }
                    is RoomReservationState.OnEmpty -> {
                        loadingDialog.dismiss()
                        bindReservations(emptyList())
                    }
                    is RoomReservationState.OnLoading -> {
                        loadingDialog.show()
                    }
                    is RoomReservationState.OnError -> {
                        loadingDialog.dismiss()
                        bindReservations(emptyList())
                    }
                    null -> Unit
                }
            }
        }
    }
}
