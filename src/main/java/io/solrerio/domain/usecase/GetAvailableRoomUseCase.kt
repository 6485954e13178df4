/*
 * Turns the reservation API's available-room lookup into a cold flow that emits its one result per
 * collection.
 */
package io.solrerio.domain.usecase

import app.param.AvailableRoomParam
import app.reservation.api.ReservationApi
import app.resources.Result2
import booking2.AvailableRoom
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetAvailableRoomUseCase(
    private val repository: ReservationApi
) {
    operator fun invoke(request: AvailableRoomParam): Flow<Result2<List<AvailableRoom>>> {
        // The request object is passed through unchanged, and buildFlow then wraps the resulting
        // flow.
        return flow { emit(repository.getAvailableRoom(request)) }.buildFlow()
    }
}
