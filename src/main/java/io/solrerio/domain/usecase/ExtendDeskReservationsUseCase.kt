/*
 * Extends a desk reservation from an ExtendDeskParam, with the API result wrapped in a Flow for
 * callers to collect.
 */
package io.solrerio.domain.usecase

import app.param.ExtendDeskParam
import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ExtendDeskReservationsUseCase(private val repository: ReservationApi) {

    /**
     * The param object is passed whole, and invoke keeps no state, so one instance can serve
     * repeated calls.
     */
    operator fun invoke(param: ExtendDeskParam): Flow<Result2<Unit>> = flow {
        emit(repository.extendDeskReservation(param))
    }.buildFlow()
}
