/*
 * Collects the approved-list flow and maps each Result2 to a RoomApprovalState on approvedState.
 * On success it also replaces the view model's approvals with a mutable copy of the list. The
 * pending and rejected observers write to the same approvals field, so it reflects whichever list
 * last succeeded.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import app.resources.Result2
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomApprovalState
import io.solrerio.domain.model.RoomApproval
import kotlinx.coroutines.flow.FlowCollector

class ApprovedListObserver(
    private val viewModel: BookingApprovalViewModel
) : FlowCollector<Result2<List<RoomApproval>>> {
    override suspend fun emit(result: Result2<List<RoomApproval>>) {
        when (result) {
            is Result2.Success -> {
                // If data is null, the let block is skipped and the state is set to null rather
                // than OnSuccess, and approvals keeps its old value.
                viewModel.approvedState.setValue(
                    result.data?.let {
                        // Copy is taken before the state is set, so observers reacting to
                        // OnSuccess already see the matching approvals.
                        viewModel.approvals = it.toMutableList()
                        RoomApprovalState.OnSuccess(data = it)
                    }
                )
            }

            is Result2.Idle -> {
                viewModel.approvedState.setValue(RoomApprovalState.OnEmpty)
            }

            is Result2.Failure -> {
                viewModel.approvedState.setValue(RoomApprovalState.OnError(result.error?.message.orEmpty()))
            }

            is Result2.Empty -> {
                // Empty is the loading stage here, not an empty result.
                viewModel.approvedState.setValue(RoomApprovalState.OnLoading)
            }
        }
    }
}
