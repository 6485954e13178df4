/*
 * Shows the user's room reservation requests as a list grouped by request day, and lets them
 * filter the list by status or cancel a request. A view model owned by the grandparent fragment
 * loads the list and runs cancellations. This fragment observes two LiveData streams from it and
 * switches between a progress bar, an empty message and the RecyclerView. A successful load is
 * flattened into date headers, each followed by that day's items. A successful cancellation
 * reloads the list once the user answers the confirmation alert.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import booking2.ApprovalListItem
import dagger.hilt.android.AndroidEntryPoint
import app.datetime.DateTimeHelper
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentReservationsRequestBinding
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter.RoomApprovalAdapter
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.RequestFilterStatusBottomSheet
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomApprovalState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.RoomApprovalStatus
import javax.inject.Inject

@AndroidEntryPoint
class ReservationsRoomRequestFragment : ReservationsRoomRequestFragmentBase(R.layout.fragment_reservations_request) {
    @Inject lateinit var dateFormatter: DateTimeHelper
    private val binding: FragmentReservationsRequestBinding by viewBinding(FragmentReservationsRequestBinding::bind)

    /**
     * Scoped to the parent's parent fragment, so every fragment under that ancestor shares this
     * state; the fragment must sit two levels deep or requireParentFragment throws.
     */
    private val viewModel: MyRoomReservationViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() }
    )

    /**
     * Lazy so requireContext runs only once the fragment is attached; the one dialog instance is
     * shown and hidden as the cancel state changes.
     */
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }

    /**
     * Built on first access in onViewCreated; a row action passes its id and action straight to
     * cancelReservation, whose outcome arrives through cancelReservationStateLiveData below.
     */
    private val roomApprovalAdapter by lazy {
        RoomApprovalAdapter(
            viewModel.sessions.locale,
            dateFormatter
        ) { id, action ->
            viewModel.cancelReservation(id, action)
        }
    }

    internal fun showFilterSheet() {
        val sheet = RequestFilterStatusBottomSheet()
        // ALL is sent as a null filter, the same value the initial unfiltered load uses; a null
        // status also yields null through the safe call.
        sheet.onStatusSelected = { status ->
            viewModel.getRoomApprovalList(if (status == RoomApprovalStatus.ALL) null else status?.apiValue)
        }
        sheet.show(childFragmentManager, sheet.tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each time the view is created the list is requested again with no status filter, so a
        // previously picked filter is not kept.
        viewModel.getRoomApprovalList()
        binding.rvReservations.adapter = roomApprovalAdapter
        binding.rvReservations.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReservations.setHasFixedSize(true)
        binding.tvSelectedFilter.setOnClickListener { showFilterSheet() }
        observeData(viewModel.roomApprovalStateLiveData) { roomApprovalState ->
            when (roomApprovalState) {
                is RoomApprovalState.OnSuccess -> {
                    val data = roomApprovalState.data
                    binding.pbRoomApproval.gone()
                    binding.tvRequestReservationEmpty.gone()
                    binding.rvReservations.visible()
                    // Requests are grouped by day, each group led by a date header
                    roomApprovalAdapter.submitList(
                        buildList {
                            // Group order comes from dateComparator applied to the map entries,
                            // and item order within a day from timeComparator.
                            val dateComparator = RoomApprovalLatestStartComparator()
                            val timeComparator = RoomApprovalStartTimeDescComparator()
                            // The key is the start time cut down to a day-level format, so
                            // requests on the same calendar day fall into one group; a missing
                            // startTime is formatted from an empty string, so all such items share
                            // whatever key that produces.
                            data.groupBy { dateFormatter.convertFormat(it.startTime ?: "", SolrerioDateFormat.DdSMmmmSyyyy) }
                                .entries
                                .sortedWith(dateComparator)
                                .forEach { (date, items) ->
                                    val requestedLabel = getString(R.string.requested_on)

                                    // Keys are in DdSMmmmSyyyy; for the "ko" and "ja" locales they
                                    // are reparsed from that pattern into the locale's own layout,
                                    // and any other locale shows the key unchanged.
                                    val displayDate = when (viewModel.sessions.locale) {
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
                                        else -> date // keeps the DdSMmmmSyyyy format
                                    }

                                    // The header is added before its items, so in the flat list it
                                    // renders directly above that day's rows, reading as the
                                    // requested_on label, a space, then the date.
                                    add(
                                        ApprovalListItem.DateHeader(
                                            "$requestedLabel $displayDate"
                                        )
                                    )
                                    addAll(
                                        items.sortedWith(timeComparator).map {
                                            ApprovalListItem.RoomApprovalItem(it)
                                        }
                                    )
                                }
                        }
                    )
                }

                is RoomApprovalState.OnEmpty -> {
                    // The empty and error states both show the same empty-message view.
                    binding.tvRequestReservationEmpty.visible()
                    binding.rvReservations.gone()
                    binding.pbRoomApproval.gone()
                }

                is RoomApprovalState.OnLoading -> {
                    binding.tvRequestReservationEmpty.gone()
                    binding.rvReservations.gone()
                    binding.pbRoomApproval.visible()
                }

                is RoomApprovalState.OnError -> {
                    binding.tvRequestReservationEmpty.visible()
                    binding.rvReservations.gone()
                    binding.pbRoomApproval.gone()
                    // The raw error value is shown after a fixed "error: " prefix.
                    Toast.makeText(
                        requireContext(),
                        "error: ${roomApprovalState.error}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        observeData(viewModel.cancelReservationStateLiveData) { reservationState ->
            when (reservationState) {
                is UIState.OnSuccess -> {
                    // Hiding first keeps the loading dialog from staying over the result alert.
                    loadingDialog.hide()
                    showSolrerioAlertDialog(
                        getString(R.string.request_has_been_processed),
                    ) {
                        // The reload runs only from the alert's callback, so the list refreshes
                        // after the user responds rather than right away.
                        viewModel.getRoomApprovalList()
                    }
                }

                is UIState.OnEmpty -> loadingDialog.hide()
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.hide()
                    // No reload here, so the list keeps showing the state from before the failed
                    // cancel.
                    solrerioAlert(requireContext(), "Failed!", reservationState.error).show()
                }
            }

        }
    }
}
