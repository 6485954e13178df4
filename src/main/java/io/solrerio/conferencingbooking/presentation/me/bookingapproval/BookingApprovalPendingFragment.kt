/*
 * Shows pending room-approval requests as a list of date headers, each followed by that day's
 * requests, and lets the user approve or reject them. It shares a BookingApprovalViewModel with
 * its parent fragment and watches two streams from it. pendingState switches the screen between
 * empty text, progress bar and list. actionState drives a loading dialog and result alerts for
 * approve and reject calls. The room filter sheet filters the view model's cached approvals in
 * place and rebuilds the rows without fetching again.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import booking2.ApprovalListItem
import app.datetime.DateTimeHelper
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentBookingApprovalPendingBinding
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.BookingApprovalAdapter
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.bottomsheet.ApprovalFilterByRoomBottomSheet
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomApprovalState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.ReasonDialog
import io.solrerio.core.customview.RejectionReason
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.model.RoomApproval
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import javax.inject.Inject

class BookingApprovalPendingFragment : BookingApprovalPendingFragmentBase(R.layout.fragment_booking_approval_pending) {
    @Inject
    lateinit var dateFormatter: DateTimeHelper

    private val binding by viewBinding(FragmentBookingApprovalPendingBinding::bind)

    @Inject
    lateinit var sessions: SharedPreferencesStore

    /**
     * The ViewModel is scoped to the parent fragment, so sibling tabs under that parent share one
     * instance. requireParentFragment throws IllegalStateException if this fragment is not nested
     * in another fragment.
     */
    private val viewModel: BookingApprovalViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Built lazily because requireContext only works once the fragment is attached.
     */
    private val loadingDialog by lazy {
        CancelableDialog(requireContext())
    }

    /**
     * Built lazily because it needs the injected dateFormatter and sessions, which are set only
     * after injection. A REJECT action opens a reason dialog and sends the request only from its
     * listener, wrapping the entered text in RejectionReason. Every other action type is sent at
     * once with a null reason.
     */
    private val roomApprovalAdapter by lazy {
        BookingApprovalAdapter(dateFormatter, sessions) { requestId, action ->
            if (action == ApprovalReservationActionType.REJECT) {
                ReasonDialog.ReasonDialogBuilder()
                    .withListener { reason ->
                        viewModel.actionReservation(
                            requestId,
                            action,
                            RejectionReason(reason)
                        )
                    }
                    .build(requireContext())
                    .show()
            } else {
                viewModel.actionReservation(
                    requestId,
                    action,
                    null
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvReservations.adapter = roomApprovalAdapter
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvReservations.layoutManager = layoutManager
        // Each new list is passed to submitList rather than changing the view's size, so the
        // RecyclerView can skip layout passes caused by adapter changes.
        binding.rvReservations.setHasFixedSize(true)

        binding.tvSelectedFilter.setOnClickListener {
            showRoomFilterSheet(this)
        }

        // The error branch shows the empty-state text as well as a toast, so a failed load looks
        // like an empty list plus a message. A null emission leaves the views as they are.
        observeData(viewModel.pendingState) {
            when (it) {
                is RoomApprovalState.OnEmpty -> {
                    binding.tvEmptyState.visible()
                    binding.rvReservations.gone()
                    binding.pbRoomApproval.gone()
                }
                is RoomApprovalState.OnLoading -> {
                    binding.tvEmptyState.gone()
                    binding.rvReservations.gone()
                    binding.pbRoomApproval.visible()
                }
                is RoomApprovalState.OnSuccess -> {
                    val data = it.data
                    binding.pbRoomApproval.gone()
                    binding.tvEmptyState.gone()
                    binding.rvReservations.visible()
                    roomApprovalAdapter.submitList(
                        buildListItems(data)
                    )
                }
                is RoomApprovalState.OnError -> {
                    val error = it.error
                    binding.tvEmptyState.visible()
                    binding.rvReservations.gone()
                    binding.pbRoomApproval.gone()
                    Toast.makeText(requireContext(), "error: $error", Toast.LENGTH_SHORT).show()
                }
                null -> {}
            }
        }

        observeData(viewModel.actionState) {
            when (it) {
                is UIState.OnEmpty -> {
                    loadingDialog.hide()
                }
                is UIState.OnLoading -> {
                    loadingDialog.show()
                }
                is UIState.OnSuccess -> {
                    loadingDialog.hide()
                    // The list is fetched again only from the alert's callback, so the processed
                    // request stays on screen until that callback runs.
                    showSolrerioAlertDialog(getString(R.string.request_has_been_processed)) {
                        viewModel.getPendingApprovalList()
                    }
                }

                is UIState.OnError -> {
                    loadingDialog.hide()
                    solrerioAlert(
                        requireContext(),
                        title = "Failed!",
                        message = it.error,
                    ).show()
                }
                null -> {}
            }
        }

        // Called after both observers are registered, so the loading state it triggers is already
        // observed.
        viewModel.getPendingApprovalList()
    }

    /**
     * Each group becomes one DateHeader followed by one PendingRoomApprovalItem per request. For
     * example, two requests on the same day and one on an earlier day give five rows: header, two
     * items, header, one item.
     */
    private fun buildListItems(list: List<RoomApproval>): List<ApprovalListItem> {
        val items = mutableListOf<ApprovalListItem>()
        // Group approvals by their requested date, formatted for the user's locale
        val grouped = list.groupBy {
            // The pattern depends only on the locale, yet it is chosen again for every element.
            val pattern =
                when (sessions.locale) {
                    "ko" -> SolrerioDateFormat.YyyySMMSddKR
                    "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                    else -> SolrerioDateFormat.DdSMmmmSyyyy
                }
            // The key is the formatted date, so requests at different times on the same day share
            // one group. A null requestedTime is passed to convertFormat as an empty string.
            dateFormatter.convertFormat(it.requestedTime.orEmpty(), pattern)
        }

        // Groups are ordered by their newest raw requestedTime string. That is a text comparison,
        // so it matches time order only when every timestamp uses the same zero-padded,
        // largest-unit-first format.
        grouped.entries.sortedWith(GroupByLatestTimeComparator()).forEach { (dateHeading, itemsForDate) ->
            var origin = dateHeading
            val requestedOn = getString(R.string.requested_on)
            origin = when (sessions.locale) {
                "ko" -> origin
                "ja" -> origin
                else -> origin
            }
            items += ApprovalListItem.DateHeader("$requestedOn $origin")

            items += itemsForDate
                .sortedWith(RequestedTimeDescComparator())
                .map { ApprovalListItem.PendingRoomApprovalItem(it) }
        }

        return items
    }

    /**
     * compareValues ranks null below any value, and swapping the arguments sorts newest first. A
     * request with a null requestedTime therefore ends up last in its group.
     */
    class RequestedTimeDescComparator : Comparator<RoomApproval> {
        override fun compare(o1: RoomApproval, o2: RoomApproval): Int {
            return compareValues(o2.requestedTime, o1.requestedTime)
        }
    }
    class GroupByLatestTimeComparator : Comparator<Map.Entry<String, List<RoomApproval>>> {
        override fun compare(
            o1: Map.Entry<String, List<RoomApproval>>,
            o2: Map.Entry<String, List<RoomApproval>>
        ): Int {
            // groupBy never produces an empty list, so maxOf cannot throw NoSuchElementException
            // here.
            val t1 = o1.value.maxOf { it.requestedTime.orEmpty() }
            val t2 = o2.value.maxOf { it.requestedTime.orEmpty() }
            return compareValues(t2, t1) // newest first
        }
    }

    companion object {
        /**
         * Declared in the companion but run inside with(fragment), so it can still reach the
         * fragment's private viewModel, adapter and buildListItems. Room names are deduplicated,
         * and approvals with no room add an empty name.
         */
        internal fun showRoomFilterSheet(fragment: BookingApprovalPendingFragment) = with(fragment) {
            val roomNames = viewModel.approvals
                ?.map { it.room?.name.orEmpty() }
                ?.distinct()
                .orEmpty()

            val sheet = ApprovalFilterByRoomBottomSheet.newInstance(viewModel.selectedIndex, roomNames)
            sheet.onRoomSelected = { roomName, selectedIndex ->
                viewModel.selectedIndex = selectedIndex
                val filtered = when (selectedIndex) {
                    // An index of 0 shows all cached approvals. Any other index keeps only exact
                    // room-name matches. Null approvals submit nothing, and an empty match clears
                    // the list without showing the empty-state text.
                    0    -> viewModel.approvals
                    else -> viewModel.approvals?.filter { it.room?.name == roomName }
                }
                filtered?.let {
                    // This bypasses pendingState. The next OnSuccess emission, such as the refresh
                    // after an action, replaces these rows with the unfiltered data, although
                    // selectedIndex keeps its value.
                    roomApprovalAdapter.submitList(buildListItems(it.toList()))
                }
            }
            sheet.show(childFragmentManager, sheet.tag)
        }
    }
}
