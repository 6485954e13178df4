/*
 * Submits a room reservation request to the repository, deferred into a flow builder block so
 * nothing is sent when invoke runs, emitting its one Result2 before buildFlow is applied.
 */
package io.solrerio.domain.usecase

import app.param.CreateRoomReservationParam
import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CreateRoomReservationUseCase(private val repository: ReservationApi) {

    operator fun invoke(request: CreateRoomReservationParam): Flow<Result2<Unit>> {
        return flow<Result2<Unit>> {
            val result = repository.createRoomReservation(request)
            emit(result)
        }.buildFlow()
    }
}
