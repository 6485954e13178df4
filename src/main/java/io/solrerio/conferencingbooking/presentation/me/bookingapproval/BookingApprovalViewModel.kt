/*
 * Backs the booking approval screen with four SingleLiveEvent states: one for each list status
 * (pending, approved, rejected) and one for approve or reject actions. Each public method launches
 * a coroutine in viewModelScope that collects a use case flow through a FlowCollector observer.
 * The observer writes states back into this view model and, for lists, into approvals. Calls are
 * independent, and nothing orders or cancels earlier loads.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomApprovalState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.core.customview.RejectionReason
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.model.RoomApproval
import io.solrerio.domain.model.RoomApprovalStatus
import io.solrerio.domain.usecase.ActionApprovalReservationUseCase
import io.solrerio.domain.usecase.GetBookingApprovalByStatusUseCase
import kotlinx.coroutines.launch

class BookingApprovalViewModel(
    private val approvalListUseCase: GetBookingApprovalByStatusUseCase,
    private val actionApprovalUseCase: ActionApprovalReservationUseCase
) :ViewModel(){

    /**
     * The public getter returns this same object typed as SingleLiveEvent, which lets the observer
     * classes call setValue on it directly.
     */
    private val mutablePendingState = SingleLiveEvent<RoomApprovalState?>()
    val pendingState: SingleLiveEvent<RoomApprovalState?>
        get() = mutablePendingState

    private val mutableApprovedState = SingleLiveEvent<RoomApprovalState?>()
    val approvedState: SingleLiveEvent<RoomApprovalState?>
        get() = mutableApprovedState

    private val mutableRejectedState = SingleLiveEvent<RoomApprovalState?>()
    val rejectedState: SingleLiveEvent<RoomApprovalState?>
        get() = mutableRejectedState

    private val mutableActionState = SingleLiveEvent<UIState?>()
    val actionState: SingleLiveEvent<UIState?>
        get() = mutableActionState

    /**
     * Null until some list load succeeds, then overwritten by the pending, approved or rejected
     * observer, whichever succeeded most recently.
     */
    var approvals: MutableList<RoomApproval>? = null
    var selectedIndex: Int = 0

    /**
     * Collection runs in viewModelScope, so it stops when the view model is cleared. Overlapping
     * calls each push their own states into actionState.
     */
    fun actionReservation(requestId: String, action: ApprovalReservationActionType, rejectionReason: RejectionReason?){
        viewModelScope.launch {
            actionApprovalUseCase.invoke(
                requestId,
                action,
                rejectionReason
            ).collect(ActionReservationObserver(this@BookingApprovalViewModel))
        }
    }

    /**
     * Each call starts a new collection; the results land in pendingState and approvals.
     */
    fun getPendingApprovalList() {
        viewModelScope.launch {
            approvalListUseCase.invoke(RoomApprovalStatus.PENDING)
                .collect(PendingListObserver(this@BookingApprovalViewModel))
        }
    }

    /**
     * Same pattern as the pending load, with APPROVED status and approvedState.
     */
    fun getApprovedApprovalList() {
        viewModelScope.launch {
            approvalListUseCase.invoke(RoomApprovalStatus.APPROVED)
                .collect(ApprovedListObserver(this@BookingApprovalViewModel))
        }
    }

    /**
     * A rejected load that succeeds after another list replaces approvals with the rejected items.
     */
    fun getRejectedApprovalList() {
        viewModelScope.launch {
            approvalListUseCase.invoke(RoomApprovalStatus.REJECTED)
                .collect(RejectedListObserver(this@BookingApprovalViewModel))
        }
    }
}
