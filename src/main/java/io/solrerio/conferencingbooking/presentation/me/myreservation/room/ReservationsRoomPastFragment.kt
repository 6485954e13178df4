/*
 * Shows past room reservations from the last 90 days as a list split into sections by day. On view
 * creation it builds a UTC date window, asks the view model to fetch reservations in that window,
 * and then observes the resulting state. On success, reservations are grouped by their formatted
 * start date, the day headings are reformatted for Korean or Japanese locales, and the sections go
 * to the adapter. Every other state only changes which of the list, progress bar and blank message
 * is visible.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import io.solrerio.conferencingbooking.R
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.databinding.FragmentReservationsPastBinding
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter.RoomReservationListAdapter
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomReservationState
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.RoomReservationList
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.inject.Inject

class ReservationsRoomPastFragment : ReservationsRoomPastFragmentBase(R.layout.fragment_reservations_past) {

    private val binding by viewBinding(FragmentReservationsPastBinding::bind)

    /**
     * Injected helper used for the grouping keys here and passed to the adapter; it must be set
     * before the adapter is first accessed.
     */
    @Inject
    lateinit var dateFormatter: DateTimeHelper

    private val viewModel: MyRoomReservationViewModel by viewModels()

    /**
     * Created lazily on first access in onViewCreated, when the fragment is attached, so
     * requireContext() succeeds and dateFormatter is already injected.
     */
    private val adapter: RoomReservationListAdapter by lazy {
        RoomReservationListAdapter(dateFormatter, requireContext(), layoutInflater)
    }

    /**
     * Maps each state to visibility in one place; with every flag false, which is the success
     * case, only the list is shown.
     */
    private fun updateVisibility(
        isEmpty: Boolean = false,
        isLoading: Boolean = false,
        isError: Boolean = false
    ) {
        // The list appears only when no flag is set, so loading, empty and error states all hide
        // it.
        binding.rvReservation.visible(isEmpty.not() && isLoading.not() && isError.not())
        binding.pbReservation.visible(isLoading)
        // Empty and error states both show the same blank message view.
        binding.tvReservationBlank.visible(isEmpty || isError)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvReservation.adapter = adapter
        binding.rvReservation.setHasFixedSize(true)

        // Past reservations span from 90 days ago (start of day) to the end of today, in UTC.
        val startTime = LocalDateTime
            .now(ZoneOffset.UTC)
            .minusDays(90)
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .format(
                DateTimeFormatter
                    .ofPattern(SolrerioDateFormat.IsoSec.pattern)
                    .withZone(ZoneOffset.UTC)
            )

        val endTime = LocalDateTime
            .now(ZoneOffset.UTC)
            .withHour(23)
            .withMinute(59)
            .withSecond(59)
            .format(
                DateTimeFormatter
                    .ofPattern(SolrerioDateFormat.IsoSec.pattern)
                    .withZone(ZoneOffset.UTC)
            )

        // The fetch runs on every onViewCreated, so recreating the view recomputes both bounds and
        // loads again.
        viewModel.getPastRoomReservations(startTime, endTime)

        // Each emitted state sets all three views, so it fully replaces the visibility left by the
        // previous state.
        observeData(viewModel.pastRoomReservationStateLiveData) {
            when (it) {
                is RoomReservationState.OnSuccess -> {
                    val data = it.data
                    updateVisibility()

                    // groupBy keeps keys in first-seen order, so sections follow the order of the
                    // fetched data. For example, two reservations starting at different hours on
                    // the same day share one section keyed by that day's DdSMmmmSyyyy string.
                    val list = data
                        .groupBy { item -> item.startTime.orEmpty().let { date -> dateFormatter.convertFormat(date, SolrerioDateFormat.DdSMmmmSyyyy) } }
                        .map { entry ->
                            val key = when (viewModel.sessions.locale) {
                                "ko" -> dateFormatter.convertFormat(entry.key.orEmpty(), SolrerioDateFormat.DdSMmmmSyyyy, SolrerioDateFormat.YyyySMMSddKR)
                                "ja" -> dateFormatter.convertFormat(entry.key.orEmpty(), SolrerioDateFormat.DdSMmmmSyyyy, SolrerioDateFormat.YyyySmmmmSddJA)
                                else -> entry.key
                            }
                            // For "ko" or "ja", the day key is parsed again as DdSMmmmSyyyy and
                            // rewritten in that locale's pattern; other locales keep it unchanged,
                            // and orEmpty turns a null heading into an empty one.
                            RoomReservationList(key.orEmpty(), entry.value)
                        }
                    // Submits the full sectioned list, replacing whatever was shown before.
                    adapter.submitList(list)
                }
                is RoomReservationState.OnEmpty -> {
                    updateVisibility(isEmpty = true)
                }
                is RoomReservationState.OnLoading -> {
                    updateVisibility(isLoading = true)
                }
                is RoomReservationState.OnError -> {
                    updateVisibility(isError = true)
                }
            }
        }
    }
}
