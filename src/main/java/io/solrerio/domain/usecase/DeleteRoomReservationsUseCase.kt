/*
 * Deletes one room reservation by its numeric id, with the repository call deferred into a flow
 * builder block that emits its single Result2, then passed to buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteRoomReservationsUseCase (private val repository: ReservationApi) {

    operator fun invoke(reservationId: Long): Flow<Result2<Unit>> {
        return flow<Result2<Unit>> {
            val result = repository.deleteRoomReservation(reservationId)
            emit(result)
        }.buildFlow()
    }
}
