/*
 * Shows the user's desk reservations in two sections, today's and upcoming ones grouped by day,
 * and turns each reservation action into a dialog, a bottom sheet or a navigation step.
 * onViewCreated sets up both lists and requests reservations from today's midnight UTC to 90 days
 * ahead. It then observes three view-model streams: the reservation list state, plus the cancel
 * and extend results, both of which reload the list on success. A reservation counts as today's
 * when its start time, formatted with the session locale's date pattern, equals the current UTC
 * time formatted the same way. The today adapter's click callback calls handleReservationAction,
 * and the MORE bottom sheet calls back into it with the chosen action.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.desk

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentReservationsDeskActiveBinding
import io.solrerio.conferencingbooking.presentation.NavigationViewModel
import io.solrerio.conferencingbooking.presentation.me.myreservation.ActionToDeskLocationFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.adapter.DeskReservationListAdapter
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ExtendReservationBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ReservationActionBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.schedule.adapter.DeskReservationAdapter
import io.solrerio.conferencingbooking.presentation.uimodel.args.ScanArgs
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.OriginEnum
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.DeskReservationList
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import app.datetime.DateTimeHelper
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.inject.Inject

@AndroidEntryPoint
class ReservationsDeskActiveFragment : ReservationsDeskBaseFragment(R.layout.fragment_reservations_desk_active) {

    /**
     * Supplies the locale that formatDate uses to pick a date pattern.
     */
    @Inject lateinit var sessions: SharedPreferencesStore
    @Inject lateinit var dateFormatter: DateTimeHelper

    private val binding by viewBinding(FragmentReservationsDeskActiveBinding::bind)
    private val reservationViewModel: ReservationDeskViewModel by viewModels()
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    /**
     * Shared by the cancel and extend flows. It is lazy because requireContext only works once the
     * fragment is attached.
     */
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }

    /**
     * Only this adapter gets a click callback, so only today's rows lead to
     * handleReservationAction.
     */
    private val activeDeskAdapter by lazy {
        DeskReservationAdapter(
            dateFormatter = dateFormatter,
            onItemClicked = { reservation, action ->
                handleReservationAction(action, reservation)
            }
        )
    }

    /**
     * Takes no action callback, so rows in the upcoming section never reach
     * handleReservationAction from here.
     */
    private val upcomingAdapter by lazy {
        DeskReservationListAdapter(
            dateFormatter = dateFormatter,
            context = requireContext(),
            layoutInflater = layoutInflater
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ----- date header
        binding.tvCurrentDate.text = requireContext().getString(R.string.today) + ", " + formatDate(
            currentDate()
        )

        // ----- recyclerviews
        // Active reservations
        binding.rvActiveDeskReservation.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = activeDeskAdapter
            setHasFixedSize(true)
        }
        // upcoming reservations
        binding.rvUpcomingReservations.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = upcomingAdapter
            setHasFixedSize(true)
        }

        // Requested before the observers below are attached; the outcome arrives through
        // reservationViewModel.reservations.
        loadReservations()

        // ---- observe request states
        observeData(reservationViewModel.cancelResultLive) {
            // Any non-loading state dismisses the shared dialog. Success reloads the whole window
            // so both sections reflect the cancelled or checked-out reservation.
            when (it) {
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.dismiss(); showSolrerioAlertDialog(it.error)
                }

                is UIState.OnEmpty -> loadingDialog.dismiss()
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    loadReservations()
                }
            }
        }

        observeData(reservationViewModel.reservations) {
            when (it) {
                is DeskReservationState.OnError -> {
                    updateVisibility(error = true)
                }
                is DeskReservationState.OnSuccess -> {
                    val reservationList = it.data
                    // With its defaults this shows both lists and hides the spinners and blank
                    // texts. The branches below hide a section again if its filtered list comes
                    // out empty.
                    updateVisibility()
                    // Active desk reservations (today only)
                    val filteredReservationList = reservationList.filter { item ->
                        formatDate(item.startTime) == formatDate(currentDate())
                    }

                    // When empty, the adapter keeps its previous items, but the list is hidden
                    // behind the blank text.
                    if (filteredReservationList.isNotEmpty()) {
                        activeDeskAdapter.submitList(filteredReservationList)
                    } else {
                        updateCurrentVisibility(empty = true, loading = false, error = false)
                    }

                    // ---------- UPCOMING SECTION ----------
                    val upcomingList = reservationList
                        .filter { item ->
                            formatDate(item.startTime) != formatDate(currentDate())
                        }
                        .sortedWith(StartTimeComparator())

                    if (upcomingList.isNotEmpty()) {
                        // Sorting first matters because groupBy keeps keys in first-seen order.
                        // The day groups therefore follow the comparator's order.
                        val groupedMap = upcomingList.groupBy { item ->
                            formatDate(item.startTime)
                        }

                        // Each day key becomes one DeskReservationList entry holding that day's
                        // reservations in sorted order.
                        val upcomingAdapterList = groupedMap.map { (date, reservations) ->
                            DeskReservationList(
                                date = date,
                                reservations = reservations
                            )
                        }
                        upcomingAdapter.submitList(upcomingAdapterList)
                    } else {
                        updateUpcomingVisibility(empty = true, loading = false, error = false)
                    }
                }

                is DeskReservationState.OnEmpty -> {
                    updateVisibility(empty = true)
                }
                is DeskReservationState.OnLoading -> {
                    updateVisibility(loading = true)
                }
            }
        }

        // Handled the same way as cancel results; a successful extension reloads both sections.
        observeData(reservationViewModel.extendResultLive) {
            when (it) {
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.dismiss(); showSolrerioAlertDialog(it.error)
                }

                is UIState.OnEmpty -> loadingDialog.dismiss()
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    loadReservations()
                }
            }
        }

    }

    /**
     * Shared dispatcher for row clicks and for the MORE sheet's choices. The reservation passed in
     * is the one the action applies to.
     */
    private fun handleReservationAction(
        action: ReservationActionType,
        reservation: DeskReservation
    ) {
        when (action) {
            ReservationActionType.END -> {
                // ONGOING reservations get the check-out title and isCancel = false;
                // every other status gets the cancel title and isCancel = true.
                val isCancel = (reservation.status != ReservationStatus.ONGOING)
                ConfirmDialog.Builder()
                    .withTitle(
                        if (isCancel) getString(R.string.cancel_alert)
                        else getString(R.string.dialog_check_out)
                    )
                    .withListener { isConfirmed ->
                        if (isConfirmed)
                            // Runs only on confirmation. The ONGOING check is passed on so the
                            // view model receives the same split that picked the dialog title.
                            reservationViewModel.cancelOrDeleteDeskReservation(
                                isOnGoing = reservation.status==ReservationStatus.ONGOING,
                                id = reservation.id
                            )
                    }
                    .build(requireContext())
                    .show()
            }

            ReservationActionType.VIEW_LOCATION -> {
                // A reservation without a desk ignores VIEW_LOCATION silently.
                reservation.desk?.let { desk ->
                    navigateTo(ActionToDeskLocationFragment(desk))
                }
            }

            ReservationActionType.EXTEND -> {
                val bottomSheet = ExtendReservationBottomSheetFragment()
                // The sheet's fields are set before show so they are in place when it appears.
                // isRoomReservation is false so the sheet works with desk durations.
                bottomSheet.durationSeconds = reservation.maxExtend
                bottomSheet.isRoomReservation = false
                // The selected duration's apiValue is treated as minutes and converted to seconds
                // before the extend request.
                bottomSheet.onDeskDurationSelected = { duration ->
                    val extendSeconds = AppUtils.minutesToSeconds(duration.apiValue)
                    reservationViewModel.extendDeskReservation(reservation.id, extendSeconds)
                }
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            }

            ReservationActionType.MORE -> {
                val bottomSheet = ReservationActionBottomSheetFragment()
                // The room slot is set to null explicitly, so only the desk reservation is
                // available to the sheet under its key.
                bottomSheet.arguments = Bundle().apply {
                    putParcelable("ARG_DESK_RESERVATION", reservation)
                    putParcelable("ARG_ROOM_RESERVATION", null)
                }
                // Feeds the chosen action back through this method with the same reservation. END,
                // EXTEND and the other actions then behave exactly as if tapped on the row.
                bottomSheet.onActionSelected = { selectedAction ->
                    handleReservationAction(selectedAction, reservation)
                }
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            }

            ReservationActionType.CHECK_IN -> {
                // Pops this screen first. The activity-scoped NavigationViewModel survives that,
                // and origin and scanArgs are set before navigateToScan so the scan flow can read
                // them.
                navigateBack()
                navigationViewModel.apply {
                    origin = OriginEnum.MY_RESERVATION_DESK
                    scanArgs = ScanArgs(reservationId = reservation.id, scanType = Const.ScanType.DESK_CHECK_IN)
                    navigateToScan()
                }
            }
            else -> {}
        }
    }

    /**
     * Applies the same flags to both sections, for states that affect the whole list.
     */
    private fun updateVisibility(
        empty: Boolean = false, loading: Boolean = false, error: Boolean = false
    ) {
        updateCurrentVisibility(empty, loading, error)
        updateUpcomingVisibility(empty, loading, error)
    }

    /**
     * A null start time is turned into an empty string before conversion. The result is used for
     * the header, the today test and the day grouping keys, so all three depend on the locale's
     * pattern.
     */
    fun formatDate(dateString: String?): String {
        val date = dateString.orEmpty()
        return when (sessions.locale) {
            "ko" -> dateFormatter.convertFormat(date, SolrerioDateFormat.YyyySMMSddKR)
            "ja" -> dateFormatter.convertFormat(date, SolrerioDateFormat.YyyySmmmmSddJA)
            else -> dateFormatter.convertFormat(date, SolrerioDateFormat.DdSMmmmSyyyy)
        }
    }

    /**
     * Produces now in UTC in the IsoSec pattern. It then passes through the same convertFormat
     * path as reservation start times.
     */
    fun currentDate(): String {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        return now.format(
            DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern)
                .withZone(ZoneOffset.UTC)
        )
    }

    /**
     * Requests reservations from midnight today UTC through 23:59:59 on the 90th day ahead. Each
     * call recomputes both bounds from the current time.
     */
    private fun loadReservations() {
        val today = LocalDateTime.now(ZoneOffset.UTC)
        val startTime = today
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .format(
                DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern)
                    .withZone(ZoneOffset.UTC)
            )
        // Calls now again rather than reusing today, then moves 90 days ahead and sets the time to
        // the last second of that day.
        val futureDate = LocalDateTime.now(ZoneOffset.UTC)
            .plusDays(90)
            .withHour(23)
            .withMinute(59)
            .withSecond(59)
            .format(
                DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern)
                    .withZone(ZoneOffset.UTC)
            )

        reservationViewModel.getDeskReservationsWithPagination(startTime,futureDate, true)
    }

    /**
     * Shows the list only when no flag is set and the spinner only while loading. The blank text
     * covers both empty and error.
     */
    private fun updateCurrentVisibility(empty: Boolean, loading: Boolean, error: Boolean) {
        binding.rvActiveDeskReservation.visible(!empty && !loading && !error)
        binding.pbCurrentReservation.visible(loading)
        binding.tvCurrentReservationBlank.visible(empty || error)
    }

    private fun updateUpcomingVisibility(empty: Boolean, loading: Boolean, error: Boolean) {
        binding.rvUpcomingReservations.visible(!empty && !loading && !error)
        binding.pbUpcomingReservation.visible(loading)
        binding.tvUpcomingReservationBlank.visible(empty || error)
    }
}
