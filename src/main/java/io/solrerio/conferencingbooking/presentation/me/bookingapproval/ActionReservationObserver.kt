/*
 * Turns each Result2 from the reservation action flow into a UIState on the view model's
 * actionState, so the screen sees one state per stage of the action. Failure carries the error
 * message, and the Empty and Idle cases map the opposite way to what their names suggest.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import app.resources.Result2
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import kotlinx.coroutines.flow.FlowCollector

class ActionReservationObserver(
    private val viewModel: BookingApprovalViewModel
) : FlowCollector<Result2<Unit>> {
    override suspend fun emit(result: Result2<Unit>) {
        when (result) {
            is Result2.Success -> {
                viewModel.actionState.setValue(UIState.OnSuccess)
            }

            is Result2.Idle -> {
                viewModel.actionState.setValue(UIState.OnEmpty)
            }

            is Result2.Failure -> {
                // A Failure whose error or message is null still reports OnError, with an empty
                // string as its text.
                viewModel.actionState.setValue(UIState.OnError(result.error?.message.orEmpty()))
            }

            is Result2.Empty -> {
                // Result2.Empty is treated as "in progress" and shows loading; only Idle maps to
                // OnEmpty.
                viewModel.actionState.setValue(UIState.OnLoading)
            }
        }
    }
}
