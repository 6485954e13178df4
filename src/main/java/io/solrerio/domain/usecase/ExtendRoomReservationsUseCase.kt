/*
 * Extends a room reservation by a duration and exposes the ReservationApi result as a Flow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ExtendRoomReservationsUseCase (private val repository: ReservationApi) {

    /**
     * Both arguments are Long, so swapping reservationId and duration still compiles but sends
     * each value in the wrong place.
     */
    operator fun invoke(reservationId: Long,duration:Long): Flow<Result2<Unit>> = flow {
         emit(repository.extendRoomReservation(reservationId,duration))
    }.buildFlow()
}
