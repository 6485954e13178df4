/*
 * Collects the pending-list flow and maps each Result2 to a RoomApprovalState on pendingState,
 * with Empty as loading and Idle as empty. On success it stores a mutable copy of the list in the
 * view model's shared approvals before publishing OnSuccess.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import app.resources.Result2
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomApprovalState
import io.solrerio.domain.model.RoomApproval
import kotlinx.coroutines.flow.FlowCollector

class PendingListObserver(
    private val viewModel: BookingApprovalViewModel
) : FlowCollector<Result2<List<RoomApproval>>> {
    override suspend fun emit(result: Result2<List<RoomApproval>>) {
        when (result) {
            is Result2.Success -> {
                // Null data yields a null state instead of OnSuccess and leaves approvals
                // untouched.
                viewModel.pendingState.setValue(
                    result.data?.let {
                        // This overwrites any list stored by the approved or rejected observer.
                        viewModel.approvals = it.toMutableList()
                        RoomApprovalState.OnSuccess(data = it)
                    }
                )
            }

            is Result2.Idle -> {
                viewModel.pendingState.setValue(RoomApprovalState.OnEmpty)
            }

            is Result2.Failure -> {
                // A missing error or message gives OnError with an empty string.
                viewModel.pendingState.setValue(RoomApprovalState.OnError(result.error?.message.orEmpty()))
            }

            is Result2.Empty -> {
                viewModel.pendingState.setValue(RoomApprovalState.OnLoading)
            }
        }
    }
}
