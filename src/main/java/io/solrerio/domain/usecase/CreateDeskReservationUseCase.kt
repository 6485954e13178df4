/*
 * Sends a desk reservation as a single-day or multi-day request, picked from whichever half of the
 * pair is set, and emits the one Result2 from a flow builder passed to buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.CreateDeskReservationParam
import app.param.CreateMultiDaysDeskReservationParam
import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CreateDeskReservationUseCase(private val repository: ReservationApi) {
    operator fun invoke(param: Pair<CreateDeskReservationParam?, CreateMultiDaysDeskReservationParam?>): Flow<Result2<Unit>> {
        return flow<Result2<Unit>> {
            // The first element wins when both are set; when both are null, requireNotNull on the
            // second throws IllegalArgumentException inside the flow block rather than in invoke.
            val result = if(param.first != null) repository.createDeskReservation(requireNotNull(param.first) { "Params can`t be null" }) else {
                repository.createMultiDaysDeskReservation(requireNotNull(param.second) { "Params can`t be null" })
            }
            emit(requireNotNull(result) { "Params can`t be null" })
        }.buildFlow()
    }
}
