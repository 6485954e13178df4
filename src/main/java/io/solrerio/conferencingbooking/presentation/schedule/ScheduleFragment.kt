/*
 * Shows the user's room and desk reservations for the day picked on a weekly tab strip, driven by
 * an activity-scoped ScheduleViewModel. onViewCreated attaches two adapters whose item clicks are
 * routed by ReservationActionType to navigation, bottom sheets or confirm dialogs. It then
 * observes the view model's LiveData states to swap progress bars, booking buttons and list
 * contents. Actions such as ending, cancelling or extending report back through their own state,
 * using one shared loading dialog and mostly reloading the schedule on success. A reload also runs
 * on every onResume, swipe refresh and refresh fragment result, and between onResume and onPause a
 * local broadcast receiver turns reservation notifications into a dialog.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import io.solrerio.conferencingbooking.customview.ViewClickDispatcher
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.FcmData
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ReservationNotifDialog
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskDetailActivity
import io.solrerio.conferencingbooking.presentation.NavigationViewModel
import io.solrerio.conferencingbooking.presentation.schedule.adapter.DeskReservationAdapter
import io.solrerio.conferencingbooking.presentation.schedule.adapter.ScheduleRoomReservationAdapter
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.presentation.uimodel.args.ScanArgs
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.ExtendRoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.Const.ScanType
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.core.customview.RateDialog
import io.solrerio.core.extensions.asString
import io.solrerio.core.extensions.ifEligibleToBook
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.REFRESH_SCHEDULE_RESULT
import io.solrerio.core.extensions.openPlayStore
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.OriginEnum
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.conferencingbooking.databinding.FragmentScheduleBinding as ScheduleBinding
import app.datetime.DateTimeHelper
import app.resources.Result2 as Resource
import java.time.DayOfWeek
import java.time.LocalDateTime
import javax.inject.Inject

class ScheduleFragment : ScheduleFragmentBase(R.layout.fragment_schedule) {
    val binding by viewBinding(ScheduleBinding::bind)
    /**
     * Obtained with activityViewModels, so one instance is shared with other fragments of the host
     * activity and outlives this fragment's view. ActionReservationCancelCallback reaches it
     * through fragment.viewModel, which is why it is not private.
     */
    val viewModel: ScheduleViewModel by activityViewModels()
    /**
     * Also activity-scoped. Every check-in path in this fragment writes origin and scanArgs on it
     * before calling navigateToScan, so the scan arguments are in place when that call runs.
     */
    val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * Shared by the desk and room booking buttons. It asks the view model for booking info on the
     * selected day, and navigates to the booking date screen with currentDateTime as a string only
     * inside ifEligibleToBook's block.
     */
    private fun onBookButtonClick() {
        // Today is passed as null and any other day as itself; e.g. a selected date that isToday
        // reports as today gives getDayBookingInfo(null). onViewCreated uses the same rule for the
        // desk button.
        val date = if (dateFormatter.isToday(viewModel.currentDateTime)) null else viewModel.currentDateTime
        val bookingInfo = viewModel.getDayBookingInfo(date)

        ifEligibleToBook(bookingInfo) {
            val dateTime = viewModel.currentDateTime.asString()
            navigateTo(BookingDateDirection(dateTime))
        }
    }

    /**
     * Lazy because it reads dateFormatter, a lateinit injected field that is not yet set while the
     * fragment is being constructed. First access is in onViewCreated, when it is attached to
     * rvRoomReservation.
     */
    val roomAdapter by lazy {
        ScheduleRoomReservationAdapter(
            dateFormatter = dateFormatter,
            sessions = viewModel.preferences,
            onItemClicked = { roomReservation, actionType ->
                when (actionType) {
                    ReservationActionType.CHECK_IN -> {
                        navigationViewModel.run {
                            origin = OriginEnum.SCHEDULE
                            scanArgs = ScanArgs(roomReservation.id, ScanType.ROOM_CHECK_IN)

                            navigateToScan()
                        }
                    }

                    ReservationActionType.VIEW_LOCATION -> {
                        navigateTo(RoomLocationNavDirections(roomReservation))
                    }

                    // ONGOING reservations open the detail screen in edit mode and any other
                    // status in view mode, whereas EDIT below always opens edit mode.
                    ReservationActionType.VIEW_DETAIL -> {
                        val type = if (roomReservation.status == ReservationStatus.ONGOING) {
                            RoomDetailType.EDIT_ROOM_RESERVATION
                        } else {
                            RoomDetailType.VIEW_ROOM_RESERVATION
                        }
                        navigateTo(RoomDetailNavDirections(type, roomReservation))
                    }

                    ReservationActionType.EDIT -> {
                        navigateTo(
                            RoomDetailNavDirections(
                                RoomDetailType.EDIT_ROOM_RESERVATION,
                                roomReservation,
                            ),
                        )
                    }

                    // Fills the shared extend sheet with this reservation's maxExtend and id and
                    // toggles it. The room adapter passes true and the desk adapter false as the
                    // last argument, the only difference between the two calls.
                    ReservationActionType.EXTEND -> {
                        binding.bsExtendReservation.apply {
                            updateDurationOptions(roomReservation.maxExtend, roomReservation.id, true)
                        }.toggle()
                    }

                    // END covers both cases: a reservation that is not ONGOING gets the cancel
                    // title and an ONGOING one the check-out title. The same flag goes to
                    // endRoomReservation, which runs only after the user confirms, and its outcome
                    // arrives through endRoomReservationStateLiveData.
                    ReservationActionType.END -> {
                        val isOngoingCheckOut = roomReservation.status == ReservationStatus.ONGOING
                        ConfirmDialog.Builder()
                            .withTitle(
                                if (!isOngoingCheckOut) {
                                    getString(R.string.cancel_alert)
                                } else {
                                    getString(R.string.dialog_check_out)
                                },
                            )
                            .withListener { isConfirmed ->
                                if (isConfirmed) {
                                    viewModel.run {
                                        endRoomReservation(isOngoingCheckOut, roomReservation.id)
                                    }
                                }
                            }
                            .build(requireContext())
                            .show()
                    }

                    else -> {
                    }
                }
            },
        )
    }
    /**
     * Lazy for the same reason as roomAdapter. Desk rows add a MORE action, and they open the desk
     * location in a separate activity instead of a navigation destination.
     */
    private val deskAdapter by lazy {
        DeskReservationAdapter(
            dateFormatter = dateFormatter,
            onItemClicked = { deskReservation, actionType ->
                when (actionType) {
                    // Hands the desk reservation to the reservation action sheet and toggles it;
                    // choices made in that sheet go to the ScheduleWeekListener set in
                    // onViewCreated.
                    ReservationActionType.MORE -> {
                        binding.bsReservationAction.apply {
                            setData(deskReservation)
                        }.toggle()
                    }

                    ReservationActionType.CHECK_IN -> {
                        navigationViewModel.run {
                            origin = OriginEnum.SCHEDULE
                            scanArgs = ScanArgs(deskReservation.id, ScanType.DESK_CHECK_IN)

                            navigateToScan()
                        }
                    }

                    ReservationActionType.VIEW_LOCATION -> {
                        // requireContext throws IllegalStateException if the fragment is no longer
                        // attached. The location screen is started as DeskDetailActivity through
                        // an explicit intent.
                        requireContext().run {
                            // The reservation's desk is nested in a bundle under "desk", the argument
                            // DeskLocationFragment reads, and that bundle is put into the intent as one extra.
                            val args = bundleOf("desk" to deskReservation.desk)
                            startActivity(
                                Intent(this, DeskDetailActivity::class.java).apply {
                                    putExtra("ext_data", args)
                                },
                            )
                        }
                    }

                    // Mirrors the room END case: the ONGOING status chooses between the cancel and
                    // check-out titles. On confirmation, cancelOrDeleteDeskReservation gets that
                    // flag with the reservation id, and the result comes back through
                    // cancelOrDeleteDeskReservationStateLiveData.
                    ReservationActionType.END -> {
                        val isOngoingCheckOut = deskReservation.status == ReservationStatus.ONGOING
                        ConfirmDialog.Builder()
                            .withTitle(
                                if (!isOngoingCheckOut) {
                                    getString(R.string.cancel_alert)
                                } else {
                                    getString(R.string.dialog_check_out)
                                },
                            )
                            .withListener { isConfirmed ->
                                if (isConfirmed) {
                                    viewModel.run {
                                        val isOngoing = deskReservation.status == ReservationStatus.ONGOING
                                        cancelOrDeleteDeskReservation(isOngoing, deskReservation.id)
                                    }
                                }
                            }
                            .build(requireContext())
                            .show()
                    }

                    // Same sheet as the room EXTEND case, with false as the last argument.
                    ReservationActionType.EXTEND -> {
                        binding.bsExtendReservation.apply {
                            updateDurationOptions(deskReservation.maxExtend, deskReservation.id, false)
                        }.toggle()
                    }

                    else -> {
                    }
                }
            },
        )
    }

    /**
     * Field-injected, so it is usable only after injection; reading it earlier throws
     * UninitializedPropertyAccessException. Both adapters, the booking checks and getDateTitle
     * depend on it.
     */
    @Inject
    lateinit var dateFormatter: DateTimeHelper

    /**
     * Reloads on every resume, so returning to this screen shows fresh data. The receiver
     * registered here is unregistered in onPause, keeping registrations paired.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadScheduleData()

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            notificationReceiver,
            IntentFilter("EVENT_RESERVATION_NOTIFICATION"),
        )

        // Re-enables the pull-to-refresh that onPause turned off.
        binding.vSwipeRefresh.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // Stops any running spinner and disables pulling, so no refresh can start while the
        // fragment is paused.
        binding.vSwipeRefresh.run {
            isRefreshing = false
            isEnabled = false
        }
        // Paired with the registration in onResume; notifications broadcast while paused are not
        // turned into dialogs here.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(notificationReceiver)
    }

    /**
     * The setup order matters: the week is restored before setupTabs, the tab index is settled
     * before setTabPosition, and both lists have adapters before any observer submits data to
     * them. The fragment result listener is registered with this fragment, not its view, as
     * lifecycle owner.
     */
    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            rvDeskReservation.run {
                // Each RecyclerView gets its own LinearLayoutManager, since one layout manager
                // instance cannot be attached to two RecyclerViews.
                layoutManager = LinearLayoutManager(requireContext())
                adapter = deskAdapter
            }
            rvRoomReservation.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = roomAdapter
            }
        }

        // The user may be null. In that case the building name is set to null and the feature
        // visibility block below is skipped, leaving those views as the layout defines them.
        val user = viewModel.preferences.user
        binding.run {
            tvHeaderOrgName.text = viewModel.preferences.authOrganization?.organizationName ?: ""
            tvHeaderBuildingName.text = user?.preferredBuilding?.name
            tvTimezone.text = getString(R.string.following_timezone, viewModel.preferences.timeZone)

            // Restores the previously chosen week from the view model; it is set before setupTabs
            // builds the tabs.
            viewModel.selectedDateTime?.let {
                vWeeklySchedule.lastSelectedWeek = it
            }
            vWeeklySchedule.setupTabs()

            // -1 means no tab has been chosen yet, so today's weekday picks one, counting from
            // Sunday: e.g. Wednesday gives 3, and Saturday falls to the else branch as 6. A value
            // kept from an earlier view of this fragment instance is reused instead.
            if (selectedTabIndex == -1) {
                val localDateTime = dateFormatter.getCurrentLocalDateTime()
                val dayOfWeek = localDateTime.dayOfWeek
                selectedTabIndex = when (dayOfWeek) {
                    DayOfWeek.SUNDAY -> 0
                    DayOfWeek.MONDAY -> 1
                    DayOfWeek.TUESDAY -> 2
                    DayOfWeek.WEDNESDAY -> 3
                    DayOfWeek.THURSDAY -> 4
                    DayOfWeek.FRIDAY -> 5
                    else -> 6
                }
            }

            vWeeklySchedule.setTabPosition(selectedTabIndex)

            tvCurrentDate.text = getDateTitle()
            // The count starts at 0 and is replaced when a room state arrives.
            tvRoomReservationCount.text = getString(R.string.room_reservations, 0)

            user?.let {
                val isRoomReservationConfigEnabled = it.isRoomReservationConfigEnabled()
                val isDeskReservationConfigEnabled = it.isDeskReservationConfigEnabled()
                val isNewsFeedConfigEnabled = it.isNewsFeedConfigEnabled()
                val isCalendarViewConfigEnabled = it.isRoomReservationConfigEnabled()
                // Same today-as-null rule as onBookButtonClick. Only the first value of the result
                // is used; when it is true the desk booking button is disabled, while the room
                // button is left as it is.
                val date = if (dateFormatter.isToday(viewModel.currentDateTime)) null else viewModel.currentDateTime
                val shouldWaitToBook = viewModel.getDayBookingInfo(date).first

                ivFilterBuilding.visible(isRoomReservationConfigEnabled)
                tvRoomReservationCount.visible(isRoomReservationConfigEnabled)
                btnRoomBooking.visible(isRoomReservationConfigEnabled)
                btnDeskBooking.visible(isDeskReservationConfigEnabled)
                ivNewsfeed.visible(isNewsFeedConfigEnabled)
                ivCalendar.visible(isCalendarViewConfigEnabled)

                btnDeskBooking.isEnabled = !shouldWaitToBook
            }

            // Both booking buttons share onBookButtonClick, so the same eligibility check guards
            // room and desk booking.
            btnDeskBooking.setOnClickListener {
                onBookButtonClick()
            }
            btnRoomBooking.setOnClickListener {
                onBookButtonClick()
            }
            ivCalendar.setOnClickListener {
                navigateTo(DeskReservationNavDirections())
            }
            ivNewsfeed.setOnClickListener {
                navigateTo(NewsfeedNavDirections())
            }
            ivNotification.setOnClickListener {
                navigateTo(NotificationsNavDirections())
            }

            vWeeklySchedule.setListener(WeeklyScheduleTabListener(this@ScheduleFragment))
            // Fills the sheet with "show all" and the buildings of the loaded bookings, then opens it.
            ivFilterBuilding.setOnClickListener(ViewClickDispatcher(7, binding, this@ScheduleFragment))
            // Pull-to-refresh reloads everything; the room state observer clears the spinner on
            // the loading, error and empty states.
            vSwipeRefresh.setOnRefreshListener {
                viewModel.loadScheduleData()
            }

            // All three bottom sheets dim the same vDimOverlay, and each reports back to its own
            // listener built with this fragment.
            bsReservationAction.run {
                setListener(ScheduleWeekListener(this@ScheduleFragment))
                dimViewBinding(binding.vDimOverlay)
            }

            bsFilterBuilding.run {
                setListener(BuildingFilterListener(this@ScheduleFragment))
                dimViewBinding(binding.vDimOverlay)
            }

            bsExtendReservation.run {
                setListener(ExtendReservationListener(this@ScheduleFragment))
                dimViewBinding(binding.vDimOverlay)
            }
        }

        // Draws the tab icons right away from counts the view model already holds, e.g. after the
        // view is recreated. Null or empty data leaves the icons as they are until the observer
        // below delivers counts.
        val reservationCounts = viewModel.reservationCountStateLiveData.value?.data ?: emptyList()
        if (reservationCounts.isNotEmpty()) {
            binding.vWeeklySchedule.updateTabIcons(reservationCounts)
        }

        // In the room section, loading clears the list, hides the booking button and shows the
        // progress bar. Error and empty restore the count and button visibility from the room
        // config, and empty also clears the list and resets the count to 0.
        observeData(viewModel.roomReservationStateLiveData) {
            when (it) {
                is RoomReservationState.OnLoading -> binding.run {
                    vSwipeRefresh.isRefreshing = false
                    roomAdapter.submitList(emptyList())
                    btnRoomBooking.gone()
                    pbRoomReservation.show()
                }
                is RoomReservationState.OnError -> binding.run {
                    vSwipeRefresh.isRefreshing = false
                    pbRoomReservation.hide()
                    tvRoomReservationCount.visible(
                        viewModel.preferences.user?.isRoomReservationConfigEnabled() == true,
                    )
                    btnRoomBooking.visible(
                        viewModel.preferences.user?.isRoomReservationConfigEnabled() == true,
                    )
                }
                is RoomReservationState.OnEmpty -> binding.run {
                    vSwipeRefresh.isRefreshing = false
                    roomAdapter.submitList(emptyList())
                    tvRoomReservationCount.text = getString(R.string.room_reservations, 0)
                    pbRoomReservation.hide()
                    tvRoomReservationCount.visible(
                        viewModel.preferences.user?.isRoomReservationConfigEnabled() == true,
                    )
                    btnRoomBooking.visible(
                        viewModel.preferences.user?.isRoomReservationConfigEnabled() == true,
                    )
                }
                is RoomReservationState.OnSuccess -> binding.run {
                    pbRoomReservation.hide()
                    // Success shows the booking button unconditionally and sets the count to the
                    // list size; e.g. three reservations give room_reservations formatted with 3.
                    btnRoomBooking.visible()
                    tvRoomReservationCount.text = getString(R.string.room_reservations, it.data.size)
                    roomAdapter.submitList(it.data)
                }
                // LiveData may hold null, which changes nothing.
                null -> {}
            }
        }

        // In the desk section, loading, error and empty go through updateDeskSection, which clears
        // the list. Success hides the booking button and progress bar and shows the list.
        observeData(viewModel.deskReservationStateLiveData) {
            when (it) {
                is DeskReservationState.OnLoading ->
                    updateDeskSection(isLoading = true)
                is DeskReservationState.OnError ->
                    updateDeskSection(isError = true)
                is DeskReservationState.OnEmpty ->
                    updateDeskSection(isEmpty = true)
                is DeskReservationState.OnSuccess -> binding.run {
                    btnDeskBooking.gone()
                    pbDeskReservation.gone()
                    rvDeskReservation.visible()
                    deskAdapter.submitList(it.data)
                }
                null -> {}
            }
        }

        // Icons change only for a Success with non-null counts; other states keep the last icons.
        observeData(viewModel.reservationCountStateLiveData) {
            if (it is Resource.Success) {
                it.data?.let { counts ->
                    binding.vWeeklySchedule.updateTabIcons(counts)
                }
            }
        }

        // This and the action observers below share loadingDialog: it is shown on loading and
        // dismissed on every other state, with errors passed to showSolrerioAlertDialog. A
        // successful end reloads the schedule so the lists reflect it.
        observeData(viewModel.endRoomReservationStateLiveData) {
            when (it) {
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error)
                }
                is UIState.OnEmpty -> loadingDialog.dismiss()
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    viewModel.loadScheduleData()
                }
            }
        }

        // A successful room extension does not reload at once; the reload runs from the success
        // dialog's onBackPressedAction.
        observeData(viewModel.extendRoomReservationStateLiveData) {
            when (it) {
                is ExtendRoomReservationState.OnLoading -> loadingDialog.show()
                is ExtendRoomReservationState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error)
                }
                is ExtendRoomReservationState.OnEmpty -> loadingDialog.dismiss()
                is ExtendRoomReservationState.OnSuccess -> {
                    loadingDialog.dismiss()
                    // The message is the formatted success text filled with it.duration / 60, then
                    // a space and the minutes word; e.g. an integer duration of 1800 shows 30.
                    SuccessConfirmationDialog.newInstance(
                        message = String.format(
                            getString(R.string.success_extended_event),
                            (it.duration / 60).toString(),
                        ) + " " + getString(R.string.minutes_uncap),
                        buttonType = SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY,
                    )
                        .apply {
                            this.onBackPressedAction = {
                                viewModel.loadScheduleData()
                            }
                        }.let { dialog -> dialog.show(childFragmentManager, dialog.tag) }
                }
            }
        }

        // Result of a desk cancel or delete: same loading dialog handling, with a reload on
        // success.
        observeData(viewModel.cancelOrDeleteDeskReservationStateLiveData) {
            when (it) {
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error)
                }
                is UIState.OnEmpty -> loadingDialog.dismiss()
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    viewModel.loadScheduleData()
                }
            }
        }

        // Desk extension, unlike room extension, reloads immediately on success, with no
        // confirmation dialog.
        observeData(viewModel.extendDeskReservationStateLiveData) {
            when (it) {
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error)
                }
                is UIState.OnEmpty -> loadingDialog.dismiss()
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    viewModel.loadScheduleData()
                }
            }
        }

        // A screen that booked or changed a reservation asks through this result for a reload.
        requireActivity().supportFragmentManager.setFragmentResultListener(REFRESH_SCHEDULE_RESULT, this) { _, bundle ->
            if (bundle.getBoolean("shouldRefresh", false)) viewModel.loadScheduleData()
        }

        observeData(viewModel.remindRatingStateLiveData) {
            // A null data object counts as submitted and not reminded, so it never prompts; e.g.
            // isRatingSubmitted false with isRemindToSubmit true shows the dialog.
            val valueNotYetSubmitted = !(it.data?.isRatingSubmitted ?: true)
            val valueNeedRemind = it.data?.isRemindToSubmit ?: false

            // Prompt only while the rating is not submitted and a reminder is requested
            if (valueNotYetSubmitted && valueNeedRemind) {
                // Rate calls submitRatingFeedback, whose success opens the store listing. Later
                // calls remindRatingLater, whose success only closes the loading dialog.
                RateDialog.RateDialogBuilder()
                    .withListener(
                        rateListener = { viewModel.submitRatingFeedback() },
                        laterListener = { viewModel.remindRatingLater() },
                    )
                    .build(requireContext())
                    .show()
            }
        }

        // openPlayStore runs only after the submission succeeded.
        observeData(viewModel.submitRatingFeedbackStateLiveData) {
            when (it) {
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error)
                }
                is UIState.OnEmpty -> loadingDialog.dismiss()
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    openPlayStore()
                }
            }
        }

        observeData(viewModel.remindRatingLaterStateLiveData) {
            when (it) {
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error)
                }
                is UIState.OnEmpty -> loadingDialog.dismiss()
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * For today it shows the localized today word, a comma and LocalDateTime.now(); any other day
     * shows viewModel.currentDateTime alone. The locales ko and ja get their own formats and every
     * other locale gets DdSMMMSyyyy, e.g. fr on a non-today date formats currentDateTime with
     * DdSMMMSyyyy.
     */
    fun getDateTitle(): String {
        return when (dateFormatter.isToday(viewModel.currentDateTime)) {
            true -> {
                val date = LocalDateTime.now()
                val locale = viewModel.preferences.locale
                val localeFormat: SolrerioDateFormat =
                    when (locale) {
                        "ko" -> SolrerioDateFormat.YyyySMMSddKR
                        "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                        else -> SolrerioDateFormat.DdSMMMSyyyy
                    }
                getString(R.string.today) + ", " + dateFormatter.convertFormat(date, localeFormat)
            }

            false -> {
                val date = viewModel.currentDateTime
                val locale = viewModel.preferences.locale
                val localeFormat: SolrerioDateFormat =
                    when (locale) {
                        "ko" -> SolrerioDateFormat.YyyySMMSddKR
                        "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                        else -> SolrerioDateFormat.DdSMMMSyyyy
                    }
                dateFormatter.convertFormat(date, localeFormat)
            }
        }
    }

    /**
     * The desk observer calls this with one flag set. Any flag clears the list, the progress bar
     * shows only while loading, and the booking button shows on empty or error and hides on
     * loading. With no flag, the list is kept and both views are hidden.
     */
    private fun updateDeskSection(
        isEmpty: Boolean = false,
        isLoading: Boolean = false,
        isError: Boolean = false,
    ) {
        if (isEmpty || isLoading || isError) {
            deskAdapter.submitList(emptyList())
        }

        binding.run {
            pbDeskReservation.visible(isLoading)
            btnDeskBooking.visible(isEmpty || isError)
        }
    }

    /**
     * -1 is the not-yet-chosen marker read in onViewCreated. As a fragment field it outlives view
     * recreation but not a new fragment instance.
     */
    var selectedTabIndex = -1

    // region notification
    private var notificationDialog: ReservationNotifDialog? = null

    /**
     * Handles local broadcasts while the fragment is resumed, parsing the ext_fcm_data extra as
     * JSON with Gson into FcmData. Anything with silentNotification set, or with a null or empty
     * reminderType, is dropped. Otherwise a new ReservationNotifDialog gets the parsed data and a
     * callback that stores origin and ScanArgs on the navigation view model before navigateToScan.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "EVENT_RESERVATION_NOTIFICATION") {
                val data = intent.getStringExtra("ext_fcm_data")
                val dataObj = if (data != null) Gson().fromJson(data, FcmData::class.java) else null
                // A missing extra gives a null dataObj, which passes this check but is stopped by
                // the null test below.
                if (dataObj?.silentNotification == null) {
                    val type = dataObj?.reminderType
                    if (dataObj != null && type != null && type.isNotEmpty()) {
                        notificationDialog = ReservationNotifDialog().apply {
                            arguments = bundleOf("ext_fcm_data" to dataObj)
                            onReservationAction = { id, type ->
                                navigationViewModel.origin = OriginEnum.SCHEDULE
                                navigationViewModel.scanArgs = ScanArgs(id, type)
                                navigationViewModel.navigateToScan()
                            }
                        }

                        // Only the latest dialog is kept in notificationDialog; it is shown in
                        // childFragmentManager under the ReservationNotifDialog tag.
                        notificationDialog?.let { dialog ->
                            if (!dialog.isVisible) {
                                dialog.show(childFragmentManager, "ReservationNotifDialog")
                            }
                        }
                    }
                }
            }
        }
    }
    // endregion

    private val loadingDialog by lazy {
        // Lazy because requireContext needs an attached fragment; the first action state that uses
        // it creates it.
        CancelableDialog(requireContext())
    }
}
