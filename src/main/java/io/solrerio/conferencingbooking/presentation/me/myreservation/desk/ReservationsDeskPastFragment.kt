/*
 * Shows the user's desk reservations from the last 90 days up to today, grouped by day. On view
 * creation it attaches the list adapter, builds a UTC date range and asks ReservationDeskViewModel
 * to load reservations for it. It then observes the view model's reservations state, and each
 * state switches the list, progress bar and blank text through updateViewState. On success it also
 * groups the items by formatted start date into DeskReservationList entries and submits them to
 * the adapter.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.desk

import io.solrerio.conferencingbooking.R
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.databinding.FragmentReservationsPastBinding
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.adapter.DeskReservationListAdapter
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskReservationState
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.DeskReservationList
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.inject.Inject

@AndroidEntryPoint
class ReservationsDeskPastFragment : ReservationsDeskPastFragmentBase(R.layout.fragment_reservations_past) {

    @Inject
    lateinit var dateFormatter: DateTimeHelper
    private val binding by viewBinding(FragmentReservationsPastBinding::bind)
    private val viewModel by viewModels<ReservationDeskViewModel>()
    /**
     * Lazy creation defers requireContext() and use of the injected dateFormatter until the
     * adapter is first read in onViewCreated, when the fragment is attached.
     */
    private val adapter: DeskReservationListAdapter by lazy {
        DeskReservationListAdapter(dateFormatter, requireContext(), layoutInflater)
    }

    private fun updateViewState(
        isEmpty: Boolean = false,
        isLoading: Boolean = false,
        isError: Boolean = false
    ) {
        // The list shows only when all three flags are false, so a call with defaults, as on
        // success, reveals it and hides the other two views; empty and error share the same blank
        // text.
        binding.rvReservation.visible(!isEmpty && !isLoading && !isError)
        binding.pbReservation.visible(isLoading)
        binding.tvReservationBlank.visible(isEmpty || isError)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            rvReservation.adapter = adapter
            rvReservation.setHasFixedSize(true)
        }
        // Range: start of the day 90 days ago until the end of today, in UTC
        val date = LocalDateTime.now(ZoneOffset.UTC)
        // Both bounds set their seconds explicitly, so a run at 14:07:33 gives 00:00:00 ninety
        // days back and 23:59:59 today.
        val d1 =
                date.minusDays(90).withHour(0).withMinute(0).withSecond(0).format(DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern).withZone(ZoneOffset.UTC))
        val d2 =
                LocalDateTime.now(ZoneOffset.UTC).withHour(23).withMinute(59).withSecond(59).format(DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern).withZone(ZoneOffset.UTC))
        viewModel.getDeskReservationsWithPagination(d1, d2, false)
        observeData(viewModel.reservations) { reservations ->
            when (reservations) {
                is DeskReservationState.OnSuccess -> {
                    val data = reservations.data
                    updateViewState()
                    // groupBy keeps keys in first-seen order, so day groups follow the order the
                    // view model delivered; a null startTime is converted from an empty string,
                    // and reservations sharing a formatted day land in one entry.
                    val listRoom =
                            data.groupBy {
                                dateFormatter.convertFormat(
                                    it.startTime ?: "",
                                    SolrerioDateFormat.DdSMmmmSyyyy
                                )
                            }.toList().map {
                                DeskReservationList(
                                    it.first,
                                    it.second
                                )
                            }
                    adapter.submitList(listRoom)
                }
                is DeskReservationState.OnEmpty -> {
                    updateViewState(isEmpty = true)
                }
                is DeskReservationState.OnLoading -> {
                    updateViewState(isLoading = true)
                }
                is DeskReservationState.OnError -> {
                    updateViewState(isError = true)
                }
                else -> {
                }
            }
        }
    }
}
