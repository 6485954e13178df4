/*
 * Forwards the caller's ReservationCountParam unchanged to ReservationApi's weekly count request,
 * inside a flow passed through buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.param.ReservationCountParam
import app.resources.Result2

class GetWeeklyReservationCountUseCase(
    private val repository: ReservationApi
) {
    operator fun invoke(param: ReservationCountParam): Flow<Result2<List<Int>>> {
        // The flow holds on to param, so each collection sends the same query again.
        return buildFlow(flow { emit(repository.getWeeklyReservationCount(param)) })
    }
}
