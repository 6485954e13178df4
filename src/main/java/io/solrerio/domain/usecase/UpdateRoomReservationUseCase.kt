/*
 * Sends a room reservation update through ReservationApi as one Result2 emission from a cold flow
 * wrapped by buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.UpdateRoomReservationParam
import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateRoomReservationUseCase(
    private val repository: ReservationApi
) {
    operator fun invoke(
        id: Long,
        request: UpdateRoomReservationParam
    ): Flow<Result2<Unit>> {
        return buildFlow(
            flow {
                // Id and request go through unchanged; nothing runs until collection.
                emit(repository.updateRoomReservation(id, request))
            }
        )
    }
}
