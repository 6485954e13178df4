/*
 * Shows the user's room reservations for a UTC window from the start of today to 30 days ahead,
 * split into a list for today and a date-grouped list for later days. onViewCreated sets up both
 * lists, observes three LiveData streams of a view model shared through the grandparent fragment,
 * and then calls fetchReservations. Each list result sets, per section, which of the list,
 * progress bar and blank text is visible. Item actions go through handleReservationAction, which
 * navigates, opens sheets or dialogs, or asks the view model to end or extend. A successful end,
 * or closing the extend confirmation with back, fetches the list again.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import app.datetime.DateTimeHelper
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentReservationsRoomActiveBinding
import io.solrerio.conferencingbooking.presentation.NavigationViewModel
import io.solrerio.conferencingbooking.presentation.me.myreservation.ActionToRoomDetailDirections
import io.solrerio.conferencingbooking.presentation.me.myreservation.ActionToRoomLocationDirections
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter.RoomReservationListAdapter2
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ExtendReservationBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ReservationActionBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.schedule.adapter.RoomReservationAdapter
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.presentation.uimodel.args.ScanArgs
import io.solrerio.conferencingbooking.presentation.uimodel.state.ExtendRoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.Const.ScanType
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.OriginEnum
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.RoomReservationList
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.inject.Inject

@AndroidEntryPoint
class ReservationsRoomActiveFragment : BaseReservationFragment(R.layout.fragment_reservations_room_active) {
    @Inject
    lateinit var dateFormatter: DateTimeHelper

    private val binding by viewBinding(FragmentReservationsRoomActiveBinding::bind)

    /**
     * Owned by the grandparent fragment, so this fragment must sit two fragments deep or
     * requireParentFragment throws. Other fragments that scope it the same way share this instance
     * and its LiveData.
     */
    private val viewModel: MyRoomReservationViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() }
    )
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    /**
     * Built on first use, so it needs an attached context at that moment; the extend and end
     * observers show and dismiss it.
     */
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }

    /**
     * MORE opens an action sheet whose choice is passed back to handleReservationAction with the
     * same reservation; every other action is handled directly.
     */
    private val activeRoomAdapter by lazy {
        RoomReservationAdapter(
            dateFormatter = dateFormatter,
            onItemClicked = { reservation, action ->
                when (action) {
                    ReservationActionType.MORE -> {
                        ReservationActionBottomSheetFragment().apply {
                            onActionSelected = { selected -> handleReservationAction(selected, reservation) }
                        }.let { it.show(childFragmentManager, it.tag) }
                    }
                    else -> handleReservationAction(action, reservation)
                }
            }
        )
    }

    /**
     * Receives RoomReservationList groups, one per day header, and is given no click callback.
     */
    private val upcomingRoomAdapter by lazy {
        RoomReservationListAdapter2(
            formatter = dateFormatter,
            context = requireContext(),
            inflater = layoutInflater,
        )
    }

    /**
     * Maps an action to one UI effect for the given reservation; actions not listed here do
     * nothing.
     */
    private fun handleReservationAction(type: ReservationActionType, reservation: RoomReservation) {
        when (type) {
            ReservationActionType.VIEW_DETAIL -> {
                navigateTo(ActionToRoomDetailDirections(RoomDetailType.VIEW_ROOM_RESERVATION, reservation))
            }

            ReservationActionType.END -> {
                // ONGOING chooses the check-out title and any other status the cancel title. The
                // same flag is passed to endRoomReservation, so one dialog serves both ending
                // paths.
                val isOngoing = reservation.status == ReservationStatus.ONGOING
                ConfirmDialog.Builder()
                    .withTitle(if (isOngoing) getString(R.string.dialog_check_out) else getString(R.string.cancel_alert))
                    .withListener { isYesClicked ->
                        if (isYesClicked) viewModel.endRoomReservation(isOngoing, reservation.id)
                    }.build(requireContext()).show()
            }

            ReservationActionType.VIEW_LOCATION -> {
                navigateTo(ActionToRoomLocationDirections(reservation = reservation))
            }

            ReservationActionType.EXTEND -> {
                ExtendReservationBottomSheetFragment().apply {
                    // The reservation's maxExtend is passed as the sheet's duration limit, and the
                    // chosen duration's apiValue is converted from minutes to seconds before the
                    // request.
                    durationSeconds = reservation.maxExtend
                    isRoomReservation = true
                    onRoomDurationSelected = {
                        viewModel.extendRoomReservation(
                            reservation.id,
                            AppUtils.minutesToSeconds(it.apiValue)
                        )
                    }
                }.let { it.show(childFragmentManager, it.tag) }
            }

            ReservationActionType.CHECK_IN -> {
                // Leaves this screen first, then stores the origin and scan arguments on the
                // activity-scoped view model before navigateToScan is requested.
                navigateBack()
                navigationViewModel.origin = OriginEnum.MY_RESERVATION_ROOM
                navigationViewModel.scanArgs = ScanArgs(
                    reservationId = reservation.id,
                    scanType = ScanType.ROOM_CHECK_IN
                )
                navigationViewModel.navigateToScan()
            }

            ReservationActionType.EDIT -> {
                navigateTo(ActionToRoomDetailDirections(RoomDetailType.EDIT_ROOM_RESERVATION, reservation))
            }

            else -> {
                // no special action defined
            }
        }
    }

    /**
     * Applies the same flags to both sections. Called with no arguments, it shows both lists and
     * hides both progress bars and blank texts.
     */
    private fun updateStates(
        isZeroState: Boolean = false,
        isLoadingState: Boolean = false,
        isErrorState: Boolean = false,
    ) {
        setCurrentReservationVisibility(isZeroState, isLoadingState, isErrorState)
        setUpcomingReservationVisibility(isZeroState, isLoadingState, isErrorState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Header reads "<today label>, <locale date>".
            tvCurrentDate.text = String.format(
                "%s, %s",
                getString(R.string.today),
                dateFormatter.getDisplayDateByLocale()
            )
            rvActiveReservation.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = activeRoomAdapter
                setHasFixedSize(true)
            }

            rvUpcomingReservations.apply {
                adapter = upcomingRoomAdapter
                setHasFixedSize(true)
            }
        }

        observeData(viewModel.roomReservationStateLiveData) { state ->
            when (state) {
                is RoomReservationState.OnSuccess -> {
                    // Shows both lists first; each section then falls back to its blank text below
                    // if its own filtered list is empty.
                    updateStates()
                    val reservations = state.data

                    // Process today's reservations
                    val todayReservations = reservations.filter { reservation ->
                        formatDate(reservation.startTime) == formatDate(getCurrentIsoDateTime())
                    }
                    // A reservation counts as today when its startTime, reduced by formatDate to
                    // day precision, equals the current UTC time reduced the same way. The current
                    // time is read again for each reservation.
                    if (todayReservations.isNotEmpty()) {
                        activeRoomAdapter.submitList(todayReservations)
                    } else {
                        // The adapter keeps its previous items here; they are only hidden.
                        setCurrentReservationVisibility(isZeroState = true)
                    }

                    // Process upcoming reservations (excluding today)
                    val upcomingReservations = reservations.filter { reservation ->
                        formatDate(reservation.startTime) != formatDate(getCurrentIsoDateTime())
                    }.sortedWith(ReservationStartTimeComparator())
                    // The list is sorted before groupBy, and groupBy keeps first-seen key order,
                    // so the day groups come out in start-time order. Korean and Japanese locales
                    // reformat each day key into their own header pattern; other locales show the
                    // key as is.
                    if (upcomingReservations.isNotEmpty()) {
                        val groupedList = upcomingReservations.groupBy {
                            formatDate(it.startTime)
                        }.map { (date, reservationsForDate) ->
                            val formattedDate = when (viewModel.sessions.locale) {
                                "ko" -> dateFormatter.convertFormat(
                                    date ?: "",
                                    SolrerioDateFormat.DdSMmmmSyyyy,
                                    SolrerioDateFormat.YyyySMMSddKR
                                )

                                "ja" -> dateFormatter.convertFormat(
                                    date ?: "",
                                    SolrerioDateFormat.DdSMmmmSyyyy,
                                    SolrerioDateFormat.YyyySmmmmSddJA
                                )

                                else -> date ?: ""
                            }
                            RoomReservationList(
                                date = formattedDate,
                                reservations = reservationsForDate
                            )
                        }
                        upcomingRoomAdapter.submitList(groupedList)
                    } else {
                        setUpcomingReservationVisibility(isZeroState = true)
                    }
                }

                is RoomReservationState.OnEmpty -> {
                    updateStates(isZeroState = true)
                }

                is RoomReservationState.OnLoading -> {
                    updateStates(isLoadingState = true)
                }

                is RoomReservationState.OnError -> {
                    updateStates(isErrorState = true)
                }
            }
        }

        observeData(viewModel.extendRoomReservationStateLiveData) { state ->
            when (state) {
                is ExtendRoomReservationState.OnSuccess -> {
                    loadingDialog.dismiss()
                    // duration is integer-divided by 60, so 1800 gives "30", and the lowercase
                    // minutes word is appended after the formatted message.
                    var formattedString = String.format(
                        getString(R.string.success_extended_event),
                        (state.duration / 60).toString()
                    )
                    formattedString = "$formattedString ${getString(R.string.minutes_uncap)}"
                    SuccessConfirmationDialog.newInstance(
                        message = formattedString,
                        buttonType = SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
                    ).apply {
                        // The list is fetched again only when the dialog is dismissed through its
                        // back action.
                        onBackPressedAction = {
                            fetchReservations()
                        }
                    }.let { it.show(childFragmentManager, it.tag) }
                }

                is ExtendRoomReservationState.OnEmpty -> {
                    loadingDialog.dismiss()
                }

                is ExtendRoomReservationState.OnLoading -> {
                    // The same loading dialog is shared with the end flow, so overlapping requests
                    // show and dismiss one instance.
                    loadingDialog.show()
                }

                is ExtendRoomReservationState.OnError -> {
                    loadingDialog.dismiss()
                    // Shows the raw error value in a short toast, unlike the end flow, which uses
                    // an alert.
                    Toast.makeText(requireContext(), "error: ${state.error}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        observeData(viewModel.endRoomReservationStateLiveData) { state ->
            when (state) {
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    // Fetches again after ending so the ended reservation leaves the lists.
                    fetchReservations()
                }

                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }

                is UIState.OnLoading -> {
                    loadingDialog.show()
                }

                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    solrerioAlert(requireContext(), "", state.error).show()
                }
            }
        }
        // Runs after the observers are registered.
        fetchReservations()
    }

    /**
     * Null times become an empty string before conversion. Both the today filter and the upcoming
     * grouping compare these day-level strings.
     */
    private fun formatDate(dateTime: String?): String {
        return dateFormatter.convertFormat(
            dateTime.orEmpty(),
            SolrerioDateFormat.DdSMmmmSyyyy
        )
    }

    /**
     * Current UTC time in the same IsoSec pattern used for the fetch bounds, so it goes through
     * formatDate in the same way as a reservation time.
     */
    private fun getCurrentIsoDateTime(): String {
        val now = LocalDateTime.now(ZoneOffset.UTC)

        val isoFormatter = DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern)
            .withZone(ZoneOffset.UTC)

        return now.format(isoFormatter)
    }

    /**
     * Requests a UTC window from 00:00:00 today to 23:59:59 thirty days later; for example, a call
     * on 1 March asks for 1 March 00:00:00 through 31 March 23:59:59. Only hour, minute and second
     * are reset; sub-second parts depend on what the pattern prints.
     */
    private fun fetchReservations() {
        //current date
        val startOfDay = LocalDateTime.now(ZoneOffset.UTC)
            .withHour(0)
            .withMinute(0)
            .withSecond(0)

        val startTime = startOfDay.format(
            DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern)
            .withZone(ZoneOffset.UTC))

        // end of the day 30 days from now
        val nextMonth = LocalDateTime.now(ZoneOffset.UTC).plusDays(30)
            .withHour(23)
            .withMinute(59)
            .withSecond(59)

        val endTime = nextMonth.format(
            DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern).withZone(ZoneOffset.UTC))

        viewModel.getRoomReservationsWithPagination(startTime, endTime)
    }

    /**
     * A section's list shows only when no flag is set, its progress bar only while loading, and
     * its blank text for both the empty and the error case.
     */
    private fun setCurrentReservationVisibility(
        isZeroState: Boolean = false,
        isLoadingState: Boolean = false,
        isErrorState: Boolean = false,
    ) {
        binding.apply {
            rvActiveReservation.visible(!isZeroState && !isLoadingState && !isErrorState)
            pbCurrentReservation.visible(isLoadingState)
            tvCurrentReservationBlank.visible(isZeroState || isErrorState)
        }
    }

    /**
     * Same rules as the current section, applied to the upcoming section's views.
     */
    private fun setUpcomingReservationVisibility(
        isZeroState: Boolean = false,
        isLoadingState: Boolean = false,
        isErrorState: Boolean = false,
    ) {
        binding.apply {
            rvUpcomingReservations.visible(!isZeroState && !isLoadingState && !isErrorState)
            pbUpcomingReservation.visible(isLoadingState)
            tvUpcomingReservationBlank.visible(isZeroState || isErrorState)
        }
    }
}
