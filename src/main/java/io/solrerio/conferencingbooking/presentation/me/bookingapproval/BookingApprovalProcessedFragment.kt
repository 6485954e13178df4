/*
 * Shows the processed room-approval requests as one list, split into approved or rejected by a
 * radio group and grouped under "requested on" date headers. The view model is shared with the
 * parent fragment, and it exposes separate approved and rejected states that both feed the same
 * adapter. Each observer draws only when its status is the one selected, so a result for the
 * hidden status never replaces the list on screen. A reject tap from a row opens a reason dialog
 * and then calls actionReservation, and when the action succeeds both lists are reloaded. The room
 * filter bottom sheet rebuilds the list from viewModel.approvals, using the builder for the
 * selected status.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.datetime.DateTimeHelper
import booking2.ApprovalListItem
import dagger.hilt.android.AndroidEntryPoint
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentBookingApprovalProcessedBinding
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.BookingApprovalAdapter2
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
import io.solrerio.domain.model.RoomApprovalStatus
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import javax.inject.Inject
import ui.dialog.solrerioAlert

@AndroidEntryPoint
class BookingApprovalProcessedFragment : BookingApprovalProcessedFragmentBase(R.layout.fragment_booking_approval_processed) {

    /**
     * Scoped to the parent fragment, so approvals, selectedIndex and the list states are shared
     * with whatever else uses that parent's view model. requireParentFragment throws if this
     * fragment is not nested in another fragment.
     */
    private val viewModel by viewModels<BookingApprovalViewModel>(ownerProducer = { requireParentFragment() })
    private val binding by viewBinding(FragmentBookingApprovalProcessedBinding::bind)

    @Inject
    lateinit var dateFormatter: DateTimeHelper

    @Inject
    lateinit var sessions: SharedPreferencesStore

    /**
     * Lazy, so the context is only read on first use, after the fragment is attached.
     */
    private val loadingDialog by lazy {
        CancelableDialog(requireContext())
    }

    private val roomApprovalAdapter by lazy {
        // The row callback passes a request id and an action. Only REJECT is handled here, and any
        // other action type does nothing in this callback.
        BookingApprovalAdapter2(dateFormatter, sessions) { requestId, action ->
            if (action == ApprovalReservationActionType.REJECT) {
                // The reservation action is sent only from the dialog's listener, so the rejection
                // reason is collected before the request goes out.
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
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvReservations.adapter = roomApprovalAdapter
        binding.rvReservations.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReservations.setHasFixedSize(true)

        binding.tvSelectedFilter.setOnClickListener {
            showBottomSheetFilter(this)
        }

        // The listener ignores its arguments and reads the checked id through getSelectedStatus.
        // The fetched data comes back through the state observers below, not through this call.
        binding.rgApprovalStatus.setOnCheckedChangeListener { _, _ ->
            when (getSelectedStatus()) {
                RoomApprovalStatus.APPROVED -> viewModel.getApprovedApprovalList()
                RoomApprovalStatus.REJECTED -> viewModel.getRejectedApprovalList()
                else -> Unit
            }
        }

        // Every branch checks the selected status first, so an approved result that arrives while
        // Rejected is checked leaves the screen alone.
        observeData(viewModel.approvedState) { state ->
            when (state) {
                is RoomApprovalState.OnSuccess -> {
                    val list = state.data

                    if (getSelectedStatus() == RoomApprovalStatus.APPROVED) {
                        binding.pbRoomApproval.gone()
                        binding.tvEmptyState.gone()
                        binding.rvReservations.visible()

                        roomApprovalAdapter.submitList(buildApprovedListItems(list))
                    }
                }
                is RoomApprovalState.OnEmpty -> if (getSelectedStatus() == RoomApprovalStatus.APPROVED) showEmptyState(this)
                is RoomApprovalState.OnLoading -> if (getSelectedStatus() == RoomApprovalStatus.APPROVED) showLoading(this)
                is RoomApprovalState.OnError -> if (getSelectedStatus() == RoomApprovalStatus.APPROVED) showError(this, state.error)
                // A null state leaves the views unchanged.
                null -> {}
            }
        }

        // Mirrors the approved observer but draws only while Rejected is checked, and builds its
        // rows with buildListItems.
        observeData(viewModel.rejectedState) { state ->
            when (state) {
                is RoomApprovalState.OnSuccess -> {
                    val list = state.data

                    if (getSelectedStatus() == RoomApprovalStatus.REJECTED) {
                        binding.pbRoomApproval.gone()
                        binding.tvEmptyState.gone()
                        binding.rvReservations.visible()

                        roomApprovalAdapter.submitList(buildListItems(list))
                    }
                }
                is RoomApprovalState.OnEmpty -> if (getSelectedStatus() == RoomApprovalStatus.REJECTED) showEmptyState(this)
                is RoomApprovalState.OnLoading -> if (getSelectedStatus() == RoomApprovalStatus.REJECTED) showLoading(this)
                is RoomApprovalState.OnError -> if (getSelectedStatus() == RoomApprovalStatus.REJECTED) showError(this, state.error)
                null -> {}
            }
        }

        observeData(viewModel.actionState) { state ->
            when (state) {
                is UIState.OnSuccess -> {
                    // Hidden before the alert, so the progress dialog does not stay over the
                    // result.
                    loadingDialog.hide()
                    // The alert's callback reloads both lists, so the status on screen shows the
                    // processed request whichever status is selected.
                    showSolrerioAlertDialog(getString(R.string.request_has_been_processed)) {
                        viewModel.getApprovedApprovalList()
                        viewModel.getRejectedApprovalList()
                    }
                }
                is UIState.OnEmpty -> loadingDialog.hide()
                is UIState.OnLoading -> loadingDialog.show()
                is UIState.OnError -> {
                    loadingDialog.hide()
                    solrerioAlert(requireContext(), "Failed!", state.error).show()
                }
                null -> {}
            }
        }

        // Only the approved list loads at start. This matches getSelectedStatus, which falls back
        // to APPROVED. The rejected list loads when the user switches to it.
        viewModel.getApprovedApprovalList()
    }

    /**
     * The header key arrives in DdSMmmmSyyyy form. For "ko" and "ja" it is converted into the
     * matching locale pattern, and for every other locale the key is returned unchanged.
     */
    private fun formatDate(dateString: String?): String? {
        return when (sessions.locale) {
            "ko" -> {
                dateFormatter.convertFormat(
                    source = dateString ?: "",
                    converted = SolrerioDateFormat.DdSMmmmSyyyy,
                    format = SolrerioDateFormat.YyyySMMSddKR
                )
            }
            "ja" -> {
                dateFormatter.convertFormat(
                    source = dateString ?: "",
                    converted = SolrerioDateFormat.DdSMmmmSyyyy,
                    format = SolrerioDateFormat.YyyySmmmmSddJA
                )
            }
            else ->  {
                dateString
            }
        }
    }

    private fun buildListItems(list: List<RoomApproval>): ArrayList<ApprovalListItem> {
        val listOfData = arrayListOf<ApprovalListItem>()
        // Requests whose requested time converts to the same DdSMmmmSyyyy string share one group.
        // A missing requested time is converted from an empty string.
        val groupedData = list.groupBy { dateFormatter.convertFormat(it.requestedTime ?: "", SolrerioDateFormat.DdSMmmmSyyyy) }
        // The rejected list uses ApprovalGroupLatestOrderComparator for the groups and
        // RequestedTimeComparator for the requests inside each group. The approved builder uses
        // different comparators for both steps.
        val sortedData = groupedData.entries.sortedWith(ApprovalGroupLatestOrderComparator())

        // Each group adds one header followed by its requests. For example, two requests on one
        // day and one on another give five items: header, two rows, header, one row.
        sortedData.forEach { (headerTitle, reservations) ->
            listOfData.add(ApprovalListItem.DateHeader("${getString(R.string.requested_on)} ${formatDate(headerTitle)}"))
            listOfData.addAll(reservations.sortedWith(
                RequestedTimeComparator())
                .map { reservation ->
                    ApprovalListItem.RejectedRoomApprovalItem(
                        roomApproval = reservation
                    )
                })
        }

        return  listOfData
    }

    /**
     * Same shape as buildListItems, but it produces ApprovedRoomApprovalItem rows and uses
     * ApprovalGroupOrderComparator and RequestedTimeDescComparator.
     */
    private fun buildApprovedListItems(list: List<RoomApproval>): ArrayList<ApprovalListItem> {
        val listOfData = arrayListOf<ApprovalListItem>()
        val groupedData = list.groupBy { dateFormatter.convertFormat(it.requestedTime ?: "", SolrerioDateFormat.DdSMmmmSyyyy) }
        val sortedData = groupedData.entries.sortedWith(ApprovalGroupOrderComparator())

        sortedData.forEach { (headerTitle, reservations) ->
            listOfData.add(ApprovalListItem.DateHeader("${getString(R.string.requested_on)} ${formatDate(headerTitle)}"))
            listOfData.addAll(reservations.sortedWith(
                RequestedTimeDescComparator())
                .map { reservation ->
                    ApprovalListItem.ApprovedRoomApprovalItem(
                        roomApproval = reservation
                    )
                })
        }

        return listOfData
    }

    /**
     * Any status other than APPROVED goes to the rejected builder.
     */
    private fun buildSelectedListItems(list: List<RoomApproval>): ArrayList<ApprovalListItem> =
        if (getSelectedStatus() == RoomApprovalStatus.APPROVED) buildApprovedListItems(list) else buildListItems(list)

    /**
     * When no radio button is checked, or an unknown id is checked, this falls back to APPROVED.
     */
    private fun getSelectedStatus(): RoomApprovalStatus {
        return when (binding.rgApprovalStatus.checkedRadioButtonId) {
            R.id.radioButtonRejected -> RoomApprovalStatus.REJECTED
            R.id.radioButtonApproved -> RoomApprovalStatus.APPROVED
            else -> RoomApprovalStatus.APPROVED
        }
    }

    /**
     * These helpers have no instance of their own, so they take the fragment as a parameter and
     * reach its private binding, adapter and view model through it.
     */
    companion object {

        private fun showEmptyState(fragment: BookingApprovalProcessedFragment) {
            fragment.binding.apply {
                tvEmptyState.visible()
                rvReservations.gone()
                pbRoomApproval.gone()
            }
        }

        /**
         * Submitting null clears rows left over from the other status while the new list loads.
         * The visibility of rvReservations is not changed here.
         */
        private fun showLoading(fragment: BookingApprovalProcessedFragment) {
            fragment.binding.apply {
                fragment.roomApprovalAdapter.submitList(null)
                tvEmptyState.gone()
                pbRoomApproval.visible()
            }
        }

        /**
         * The empty-state view stays visible behind the alert, and the message is shown with a
         * leading space.
         */
        private fun showError(fragment: BookingApprovalProcessedFragment, message: String) {
            fragment.binding.apply {
                tvEmptyState.visible()
                rvReservations.gone()
                pbRoomApproval.gone()
            }
            solrerioAlert(fragment.requireContext(), "Error", " $message").show()
        }

        internal fun showBottomSheetFilter(fragment: BookingApprovalProcessedFragment) {
            // Builds distinct room names in first-seen order. A missing room or name becomes an
            // empty entry, and a null approvals list gives an empty filter.
            val roomList = fragment.viewModel.approvals?.map { it.room?.name ?: "" }?.distinct() ?: emptyList()
            val selectedIndex = fragment.viewModel.selectedIndex

            val bottomSheet =
                ApprovalFilterByRoomBottomSheet.newInstance(selectedIndex, roomList)
            // The chosen index is stored in the shared view model, so the sheet opens with it
            // preselected next time.
            bottomSheet.onRoomSelected = { roomName, index ->
                fragment.viewModel.selectedIndex = index

                if (index == 0) { // All rooms are selected.
                    // The full list is rebuilt with the builder for the selected status, so
                    // headers and sort order match the unfiltered view.
                    val list = fragment.viewModel.approvals
                    if (list != null) {
                        fragment.roomApprovalAdapter.submitList(fragment.buildSelectedListItems(list.toList()))
                    }
                } else {
                    // Filtering compares the room name, not the index, so the "all" entry at index
                    // 0 does not shift which room is matched.
                    val list = fragment.viewModel.approvals?.filter { it.room?.name == roomName }
                    if (list != null) {
                        fragment.roomApprovalAdapter.submitList(fragment.buildSelectedListItems(list.toList()))
                    }
                }
            }
            // Shown through the child fragment manager, so the sheet belongs to this fragment.
            bottomSheet.show(fragment.childFragmentManager, bottomSheet.tag)
        }
    }
}
