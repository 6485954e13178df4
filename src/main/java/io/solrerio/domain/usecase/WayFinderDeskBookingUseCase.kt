/*
 * Calls CheckInApi.wayFinderDeskBooking with the request and emits its Result2<DeskReservation>
 * once from a cold flow wrapped by buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.WayFinderParam
import app.reservation.api.CheckInApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.DeskReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WayFinderDeskBookingUseCase(
    private val repository: CheckInApi
) {
    operator fun invoke(request: WayFinderParam): Flow<Result2<DeskReservation>> {
        return buildFlow(flow {
            // Success carries a DeskReservation, not Unit; runs per collection.
            emit(repository.wayFinderDeskBooking(request))
        })
    }
}
