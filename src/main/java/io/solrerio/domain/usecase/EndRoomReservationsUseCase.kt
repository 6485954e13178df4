/*
 * Ends a room reservation by its id and delivers the API's Result2 through a Flow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EndRoomReservationsUseCase (private val repository: ReservationApi) {

    /**
     * The id is not checked here, so zero or negative values reach endRoomReservation as given.
     */
    operator fun invoke(reservationId: Long): Flow<Result2<Unit>> = flow {
         emit(repository.endRoomReservation(reservationId))
    }.buildFlow()
}
