/*
 * Shows one day of room reservations as a calendar with one column per room, for a chosen building
 * and floor. The user can step or pick the day, filter the rooms, open room and reservation
 * details, or start a new booking from a highlighted time range. onViewCreated sets up the week
 * view in the session time zone, wires its listeners and calls loadRooms. The room-list observer
 * hands the rooms to the view and then calls loadReservations, whose observer redraws the events.
 * The filter fields, selectedDate and dateSelected are shared by these paths: date changes reload
 * only the reservations, while filter changes reload the rooms and then the reservations.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import calendaritem.EventConfig
import app.calendar.items.ReservationItem
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentCalendarBinding
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationViewModel
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.FilterRoomFullScreenDialog
import io.solrerio.conferencingbooking.presentation.space.room.EventCalendarViewModel
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.customview.calendar.SolrerioCalendarDialog
import io.solrerio.core.customview.calendarorganization.util.TimeSpan
import io.solrerio.core.customview.calendarorganization.view.Room2
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.RoomCapacity
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomAmenity
import io.solrerio.domain.model.RoomApprovalStatus
import io.solrerio.domain.model.RoomReservation
import app.param.RoomParam
import app.param.RoomReservationParam
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class CalendarFragment : CalendarFragmentBase(R.layout.fragment_calendar), ToolbarBinder {

    /**
     * The toolbar binding is handed on unchanged to this delegate, which the fragment holds for
     * its whole lifetime.
     */
    private val toolBarEventDelegate = ToolBarEventDelegateImpl()

    private val binding by viewBinding(FragmentCalendarBinding::bind)
    private val eventCalendarViewModel: EventCalendarViewModel by viewModels()
    private val chooseLocationViewModel: ChooseLocationViewModel by viewModels()
    /**
     * Must be assigned before onViewCreated runs, because that method reads it at once to format
     * the header date.
     */
    lateinit var dateFormatter: DateTimeHelper
    /**
     * The day the calendar shows. Only its date part matters to callers: loadReservations and the
     * highlight listener replace its time of day. The !! assertions elsewhere depend on it being
     * set in onViewCreated.
     */
    private var selectedDate: LocalDateTime? = null
    /**
     * Together with floor, roomCapacity and amenities, this is the last selection applied in the
     * filter dialog. While it is null, loadRooms and loadReservations fall back to the session
     * user's preferred building and floor.
     */
    private var building: Building? = null
    private var floor: Floor? = null
    private var roomCapacity: RoomCapacity? = null
    private var amenities: List<RoomAmenity>? = null
    /**
     * True after the user changes the day and false after a room list arrives. Only a reservation
     * load triggered by a date change shows the loading dialog from the reservation observer.
     */
    private var dateSelected: Boolean = false

    /**
     * Built lazily because requireContext() needs the fragment attached; the first show or dismiss
     * call creates it.
     */
    private val loadingDialog by lazy {
        CancelableDialog.CancelableDialogBuilder()
            .isCancelable(true)
            .build(requireContext())
    }
    override fun bindToolbar(
        navController: NavController, toolbar: SolrerioToolbar, onPublishEvent: ((Int) -> Unit)?
    ) {
        toolBarEventDelegate.bindToolbar(navController, toolbar, onPublishEvent)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Today is taken in the session's time zone rather than the device zone, so the header
        // agrees with the week view's zone set below.
        val now = LocalDate.now(ZoneId.of(eventCalendarViewModel.sessions.timeZone))
        // The header format is chosen by session locale: "ko" and "ja" get their own formats, and
        // any other value gets the default. moveDateBy and the date picker repeat the same
        // mapping.
        val currentFormat = when (eventCalendarViewModel.sessions.locale) {
            "ko" -> SolrerioDateFormat.YyyySMMSddKR
            "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
            else -> SolrerioDateFormat.ESddSMMMSyyyy
        }

        binding.tvDate.text = dateFormatter.convertFormat(now, currentFormat)
        // The string template writes "null" for a missing user, building or floor name.
        binding.tvBuildingAndFloorName.text =
            "${eventCalendarViewModel.sessions.user?.preferredBuilding?.name}, ${eventCalendarViewModel.sessions.user?.preferredFloor?.name}"
        // Each arrow shifts the shown day by exactly one day in either direction.
        binding.ivNext.setOnClickListener { moveDateBy(1) }
        binding.ivPrevious.setOnClickListener { moveDateBy(-1) }
        binding.ivSetupBuilding.setOnClickListener { openFilterDialog(binding) }
        // Assigned before the week view is configured and before loadRooms starts the chain that
        // ends in loadReservations, which asserts it is non-null.
        selectedDate = LocalDateTime.now(ZoneId.of(eventCalendarViewModel.sessions.timeZone))
        binding.tvDate.setOnClickListener { showDatePickerDialog() }
        val eventConfig = EventConfig(false, false, false, false, false, false)
        binding.weekView.setEventConfig(eventConfig)
        binding.weekView.setUserTimeZone(ZoneId.of(eventCalendarViewModel.sessions.timeZone))
        binding.weekView.setShowNowIndicator(true)
        // selectedDate was assigned a few lines above, so the assertion holds at this point.
        binding.weekView.setSelectedDate(selectedDate!!)

        // The room is looked up by id in the latest room-list state. If that state is not
        // OnSuccess or the id is absent, the click does nothing.
        binding.weekView.setHeaderRoomClickListener { roomId, _ ->
            val state = eventCalendarViewModel.roomListStateMutable.value
            val room = (state as? RoomListState.OnSuccess)?.data?.firstOrNull { it.id == roomId }
            room?.let {
                val dialog = RoomDetailCalendarDialog().apply {
                    arguments = bundleOf("SELECTED_ROOM" to it)
                    onRoomSelected = { room ->
                        this@CalendarFragment.navigateTo(CalendarRoomDetailDirections(room))
                    }

                }
                dialog.show(childFragmentManager, dialog.tag)
            }
        }

        // The reservation is matched by the event's reservationId against the latest reservation
        // state. Edit opens the room detail screen in edit mode with this reservation; delete
        // navigates using the value the dialog passes back.
        binding.weekView.setEventClickListener { eventView ->
            val state = eventCalendarViewModel.roomReservationStateMutable.value
            val room = (state as? RoomReservationState.OnSuccess)?.data?.firstOrNull {
                it.id == eventView.event.reservationId
            }
            room?.let { reservation ->
                val dialog = DetailEventCalendarDialog().apply {
                    arguments = bundleOf("SELECTED_ROOM_RESERVATION" to reservation)
                    onEditCallback = {
                        this@CalendarFragment.navigateTo(
                            RoomDetailDirections(RoomDetailType.EDIT_ROOM_RESERVATION, reservation)
                        )
                    }

                    onDeleteCallback = {
                        this@CalendarFragment.navigateTo(
                            RoomLocationDirections(it)
                        )
                    }
                }
                dialog.show(childFragmentManager, dialog.tag)
            }
        }

        // Builds a draft booking from the highlighted range. replaceTime places each minute value
        // on selectedDate, the results are converted to UTC, and then they are printed with the
        // IsoSec pattern. Nothing happens if the room id is not in a successful room list.
        binding.weekView.setHighlightClickListener { startMinute, endMinute, roomId ->
            if (selectedDate != null) {
                val startTime = dateFormatter.replaceTime(selectedDate!!, startMinute)
                val endTime = dateFormatter.replaceTime(selectedDate!!, endMinute)
                val startTimeZoom = dateFormatter.convertFormat(startTime, toUTC = true)
                val endTimeZoom = dateFormatter.convertFormat(endTime, toUTC = true)
                val sdf = DateTimeFormatter.ofPattern(
                    SolrerioDateFormat.IsoSec.pattern
                )
                val startISO = startTimeZoom.format(sdf)
                val endISO = endTimeZoom.format(sdf)
                val state = eventCalendarViewModel.roomListStateMutable.value
                val room =
                    (state as? RoomListState.OnSuccess)?.data?.firstOrNull { it.id == roomId }
                room?.let {
                    // The draft has id 0, can be edited but not deleted, and has all counters at
                    // zero; CREATE_ROOM_RESERVATION tells the detail screen that it is new.
                    navigateTo(
                        RoomDetailDirections(
                            roomDetailType = RoomDetailType.CREATE_ROOM_RESERVATION,
                            reservation = RoomReservation(
                                id = 0,
                                startTime = startISO,
                                endTime = endISO,
                                canEdit = true,
                                canDelete = false,
                                checkedIn = false,
                                checkinAvailable = false,
                                checkinRequired = false,
                                maxExtend = 0,
                                numOfAttendee = 0,
                                space = room,
                                hideEventTitle = false,
                                hideEventTitleFromPublic = false
                            )
                        )
                    )
                }

            }
        }

        registerForContextMenu(binding.weekView)

        // Starts the room, then reservation, load chain; the observers below receive the results.
        loadRooms()

        observeData(eventCalendarViewModel.roomListState) { state ->
            when (state) {
                is RoomListState.OnSuccess -> with(binding.weekView) {
                    visible()

                    setRooms(state.data.map {
                        val title = it.name.orEmpty()
                        // A lead time applies only to rooms that require approval. For example, an
                        // approval room with minBookingLeadTimeMinute 30 gets 30, the same room
                        // without a config gets 0 through orZero, and a room without approval gets
                        // 0 whatever its config says.
                        var prepMinute = 0
                        if (it.requiredApproval) {
                            prepMinute =
                                it.roomApprovalConfig?.minBookingLeadTimeMinute.orZero()
                        }
                        Room2(it.id, title, prepMinute, it.requiredApproval)
                    })
                    // Cleared before loading so that this reservation load does not reopen the
                    // loading dialog; the dialog shown for the room load is dismissed when the
                    // reservations resolve.
                    dateSelected = false
                    loadReservations()
                }

                is RoomListState.OnEmpty -> {
                    // With no rooms the view is hidden and no reservations are requested.
                    binding.weekView.hide()
                    loadingDialog.dismiss()
                }

                is RoomListState.OnLoading -> {
                    loadingDialog.show()
                }

                is RoomListState.OnError -> {
                    loadingDialog.dismiss()
                }

                null -> Unit
            }
        }

        observeData(eventCalendarViewModel.roomReservationState) { state ->
            when (state) {
                is RoomReservationState.OnSuccess -> {
                    loadingDialog.dismiss()
                    // Existing events are cleared first, so events from the previous day or filter
                    // never stay next to the new ones.
                    binding.weekView.removeAllEvents()
                    for (roomReservation in state.data) {
                        val startTime = roomReservation.startTime.orEmpty()
                        val startDateTime =
                            dateFormatter.convertFormat(startTime)
                        val endTime = roomReservation.endTime.orEmpty()
                        // Missing times become empty strings. A reservation is drawn only if its
                        // duration is non-zero and its start parses; for example, start and end
                        // both at 09:00 give Duration.ZERO, so it is skipped.
                        val duration = dateFormatter.calculateDurationBetweenUtc(startTime, endTime)
                        if (duration != Duration.ZERO && startDateTime != null) {
                            // A reservation without a space is placed under room id 0. It is
                            // marked as the user's own when the creator id equals the session user
                            // id, and as awaiting approval only when its request status is
                            // PENDING.
                            val reservationItem = ReservationItem.Single(
                                roomId = roomReservation.space?.id.orZero(),
                                reservationId = roomReservation.id,
                                createdByMe = roomReservation.creator?.id == eventCalendarViewModel.sessions.user?.id,
                                waitingForApproval = roomReservation.roomApprovalInfo?.requestStatus == RoomApprovalStatus.PENDING,
                                date = LocalDate.now(),
                                title = if (roomReservation.hideEventTitle) {
                                    // A hidden title is replaced by the localized busy text, so
                                    // other people's event names are not shown.
                                    getString(R.string.busy)
                                } else {
                                    roomReservation.title ?: ""
                                },
                                shortTitle = "",
                                timeSpan = TimeSpan.of(startDateTime, duration),
                                backgroundColor = requireContext().getColor(R.color.primaryOrange)
                            )
                            binding.weekView.addEvent(reservationItem)
                        }
                    }
                }

                is RoomReservationState.OnEmpty -> {
                    binding.weekView.removeAllEvents()
                    loadingDialog.dismiss()
                }

                is RoomReservationState.OnLoading -> {
                    // Loads started by the room observer leave dateSelected false, so only
                    // user-chosen dates bring up the dialog here.
                    if (dateSelected) {
                        loadingDialog.show()
                    }
                }

                is RoomReservationState.OnError -> {
                    loadingDialog.dismiss()
                }

                null -> Unit
            }
        }

        // Posted so the scroll runs from the UI message queue after the current setup pass, once
        // the view has been laid out.
        binding.weekView.post {
            binding.weekView.scrollHourToCenter(Constants.SCROLL_TIME_DEFAULT)
        }
    }

    /**
     * plusDays rolls across month and year ends. If selectedDate is null, nothing is updated or
     * loaded.
     */
    private fun moveDateBy(offset: Long) {
        selectedDate = selectedDate?.plusDays(offset)
        selectedDate?.let {
            val currentFormat = when (eventCalendarViewModel.sessions.locale) {
                "ko" -> SolrerioDateFormat.YyyySMMSddKR
                "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                else -> SolrerioDateFormat.ESddSMMMSyyyy
            }

            binding.tvDate.text = dateFormatter.convertFormat(
                date = it, format = currentFormat
            )
            // Must run before loadReservations so that dateSelected is true when the loading state
            // arrives.
            updateCalendarDate(it)
            loadReservations()
        }
    }

    /**
     * Each filter value falls back to the user's preference. Capacity and amenities stay null when
     * unfiltered, and amenities are sent by name.
     */
    private fun loadRooms() {
        val buildingId =
            building?.id ?: eventCalendarViewModel.sessions.user?.preferredBuildingId
        val floorId = floor?.id ?: eventCalendarViewModel.sessions.user?.preferredFloor?.id
        eventCalendarViewModel.getRoomByFilterAPI(
            RoomParam(
                buildingId = buildingId,
                floorIds = floorId,
                amenities = amenities?.map { it.name },
                capacity = roomCapacity?.apiValue,
            )
        )
    }

    private fun loadReservations() {
        // Unlike loadRooms, a missing building or floor here is sent as 0 through orZero.
        val buildingId = building?.id
            ?: eventCalendarViewModel.sessions.user?.preferredBuilding?.id.orZero()
        val floorId = floor?.id
            ?: eventCalendarViewModel.sessions.user?.preferredFloor?.id.orZero()
        // The query covers the whole selected day, from 00:00:00 to 23:59:59 taken from
        // LocalTime.MIN and MAX, with each end converted to UTC by the helper. The nanoseconds of
        // LocalTime.MAX are not passed on.
        val startTimeSelectedDate = dateFormatter.convertLocalDateTimeToUtc(
            selectedDate!!,
            LocalTime.MIN.hour,
            LocalTime.MIN.minute,
            LocalTime.MIN.second
        )
        val endTimeSelectedDate = dateFormatter.convertLocalDateTimeToUtc(
            selectedDate!!,
            LocalTime.MAX.hour,
            LocalTime.MAX.minute,
            LocalTime.MAX.second
        )
        val roomReservationParam = RoomReservationParam(
            buildingId = buildingId, floorId = floorId, from = startTimeSelectedDate,
            to = endTimeSelectedDate,
        )
        eventCalendarViewModel.getRoomReservation(roomReservationParam)
    }

    private fun updateCalendarDate(date: LocalDateTime) {
        // The now indicator appears only when the new day is today, and any highlighted range from
        // the previous day is cleared.
        binding.weekView.setShowNowIndicator(dateFormatter.isToday(date))
        binding.weekView.clearHighlight()
        binding.weekView.setSelectedDate(date)
        dateSelected = true
    }

    private fun showDatePickerDialog() {
        // Both limits come from the user's desk reservation setting. If the setting is missing,
        // null is passed to the dialog.
        val deskReservationSetting = eventCalendarViewModel.sessions.user?.deskReservationSetting
        val reservationWindow = deskReservationSetting?.reservationWindow
        // A configured reservation window decides the limit; the lead days only apply without one
        val advanceBookingDays = if (reservationWindow != null) {
            reservationWindow.deskAdvanceBookingDays
        } else {
            deskReservationSetting?.maxBookLeadDays
        }
        val dialog = SolrerioCalendarDialog.newInstance(
            advanceBookingDays, true,
        )
        dialog.setOnSaveClickedListener { dates ->
            val currentFormat = when (eventCalendarViewModel.sessions.locale) {
                "ko" -> SolrerioDateFormat.YyyySMMSddKR
                "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                else -> SolrerioDateFormat.ESddSMMMSyyyy
            }

            // Only the first returned date is used, parsed with the DdSMmmmSyyyy pattern; if
            // parsing gives null, the header and calendar stay unchanged.
            selectedDate = dateFormatter.convertToLocalDateTime(
                dates.first(),
                SolrerioDateFormat.DdSMmmmSyyyy
            )
            selectedDate?.let {
                binding.tvDate.text = dateFormatter.convertFormat(
                    date = it, format = currentFormat
                )
                updateCalendarDate(it)
                loadReservations()
            }
        }
        dialog.show(childFragmentManager, dialog.tag)
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    private fun openFilterDialog(binding: FragmentCalendarBinding) {
        // The dialog always opens preselected on the session user's preferred building and floor,
        // not on the last applied filter. On apply, the four selections are stored, the label is
        // updated and the rooms are reloaded, which then reloads the reservations through the room
        // observer.
        FilterRoomFullScreenDialog().apply {
            this.buildingListHidden = false
            arguments = bundleOf(
                "initial_selected_building" to eventCalendarViewModel.sessions.user?.preferredBuilding,
                "initial_selected_floor" to eventCalendarViewModel.sessions.user?.preferredFloor
            )
        }.apply {
            this.onApply = { building, floor, roomCapacity, amenities ->
                this@CalendarFragment.building = building
                this@CalendarFragment.floor = floor
                this@CalendarFragment.roomCapacity = roomCapacity
                this@CalendarFragment.amenities = amenities
                binding.tvBuildingAndFloorName.text = "${building?.name}, ${floor?.name}"
                this@CalendarFragment.loadRooms()
            }
        }.show(
            childFragmentManager, "ChooseLocationDialog",
        )
    }
}
