/*
 * Drives the desk reservation screens: each public method launches a coroutine in viewModelScope,
 * collects the flow from one use case, and maps every Result2 variant onto a state in its own
 * LiveData. Listing states go to reservations, and cancel and extend outcomes go to separate
 * SingleLiveEvent streams. Setting value directly works because collection runs in viewModelScope,
 * which uses the main dispatcher. Calling a method again starts another collector alongside any
 * still running, and all of them stop when the ViewModel is cleared.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.desk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.param.DeskReservationParam
import app.param.ExtendDeskParam
import app.resources.Result2 as Result
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.usecase.EndORDeleteDeskReservation
import io.solrerio.domain.usecase.ExtendDeskReservationsUseCase
import io.solrerio.domain.usecase.GetDeskReservationsWithPaginationUseCase
import kotlinx.coroutines.launch

class ReservationDeskViewModel(
  private val endOrDeleteReservation: EndORDeleteDeskReservation,
  private val extendReservationUseCase: ExtendDeskReservationsUseCase,
  private val getReservationsUseCase: GetDeskReservationsWithPaginationUseCase,
) : ViewModel() {

  private val _reservations = MutableLiveData<DeskReservationState>()
  val reservations = _reservations

  private val _cancelResult = SingleLiveEvent<UIState>()
  val cancelResultLive = _cancelResult

  private val _extendResult = SingleLiveEvent<UIState>()
  val extendResultLive = _extendResult

  fun getDeskReservationsWithPagination(
    startTimeUtc: String,
    endTimeUtc: String,
    isActive: Boolean,
  ) {
    viewModelScope.launch {
      // Page size is fixed at 10, so only the time window and isActive change between calls. A
      // Success with null data sets the state to null, and a Failure without a message becomes
      // OnError with an empty string.
      getReservationsUseCase(
        request = DeskReservationParam(
          from = startTimeUtc,
          to = endTimeUtc,
          size = 10
        ), isActive = isActive,
      ).collect { result ->
        when (result) {
          is Result.Success -> _reservations.value =
            result.data?.let { DeskReservationState.OnSuccess(it) }

          is Result.Idle -> _reservations.value = DeskReservationState.OnEmpty
          is Result.Failure -> _reservations.value =
            DeskReservationState.OnError(result.error?.message ?: "")

          is Result.Empty -> _reservations.value = DeskReservationState.OnLoading
        }
      }
    }
  }

  fun cancelOrDeleteDeskReservation(isOnGoing: Boolean, id: Long) {
    viewModelScope.launch {
      // isOnGoing and id go to the use case unchanged; each state it emits, including loading, is
      // pushed to the cancel stream in the order it arrives.
      endOrDeleteReservation(isOnGoing, id).collect { result ->
        when (result) {
          is Result.Success -> _cancelResult.value = UIState.OnSuccess
          is Result.Idle -> _cancelResult.value = UIState.OnEmpty
          is Result.Empty -> _cancelResult.value = UIState.OnLoading
          is Result.Failure -> _cancelResult.value = UIState.OnError(result.error?.message ?: "")
        }
      }
    }
  }

  fun extendDeskReservation(id: Long, duration: Long) {
    viewModelScope.launch {
      // id and duration are wrapped in ExtendDeskParam unchanged, so duration is in whatever unit
      // that parameter expects.
      extendReservationUseCase(param = ExtendDeskParam(id, duration)).collect {
        when (it) {
          is Result.Success -> _extendResult.value = UIState.OnSuccess
          is Result.Idle -> _extendResult.value = UIState.OnEmpty
          is Result.Empty -> _extendResult.value = UIState.OnLoading
          is Result.Failure -> _extendResult.value = UIState.OnError(it.error?.message ?: "")
        }
      }
    }
  }
}
