/*
 * Backs the quick-booking screen. It sends a reservation request to the use case and republishes
 * each emitted result through a single-event LiveData. It also offers a countdown as a flow of
 * remaining seconds, measured from a start time kept on the view model, so collecting the flow
 * again resumes rather than restarts.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.param.CreateRoomReservationParam
import app.resources.Result2
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.usecase.CreateRoomReservationUseCase
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class QuickBookRoomViewModel(
    private val createRoomReservationUseCase: CreateRoomReservationUseCase
) : ViewModel() {

    /**
     * This is set on the first collection of the countdown and never reset. Once the countdown has
     * expired, any later collection emits 0 straight away.
     */
    var startTime: LocalDateTime? = null

    fun createRoomReservation(param: CreateRoomReservationParam) {
        viewModelScope.launch {
            // Every result the use case emits is passed on, not just the last one.
            createRoomReservationUseCase(param).collect {
                mutableResult.value = it
            }
        }
    }

    // Emits the remaining seconds once per second until the countdown reaches zero.
    fun startCountDownTimer(): Flow<Int> = flow {
        if(startTime == null) {
            startTime = LocalDateTime.now()
        }

        while (true) {

            // Duration.seconds truncates. For example, 10.4 s after the start it gives 10, so 45 -
            // 10 = 35 is emitted. The first emission is therefore 45.
            val secondsSinceStart = Duration.between(startTime, LocalDateTime.now()).seconds

            val secondsRemaining = countDownSeconds - secondsSinceStart

            if (secondsRemaining > 0) {
                emit(secondsRemaining.toInt())
                delay(1000)
            } else {
                emit(0)
                break
            }
        }
    }

    /**
     * This is initialised at construction, so it already holds 45 by the time the flow body runs
     * during collection.
     */
    private val countDownSeconds = 45

    private val mutableResult = SingleLiveEvent<Result2<Unit>>()
    val result: SingleLiveEvent<Result2<Unit>> = mutableResult

}
