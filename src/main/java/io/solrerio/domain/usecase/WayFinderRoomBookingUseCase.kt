/*
 * Calls CheckInApi.wayFinderRoomBooking with the request and emits its Result2<Unit> once from a
 * cold flow wrapped by buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.WayFinderParam
import app.reservation.api.CheckInApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WayFinderRoomBookingUseCase(
    private val repository: CheckInApi
) {
    operator fun invoke(request: WayFinderParam): Flow<Result2<Unit>> {
        return buildFlow(flow {
            // Repeated on each collection; success carries no data.
            emit(repository.wayFinderRoomBooking(request))
        })
    }
}
