/*
 * Hands a desk reservation profile to the repository's create-or-update call, deferred into a flow
 * builder block that emits the single Result2 it returns, with buildFlow then applied.
 */
package io.solrerio.domain.usecase

import app.param.DeskReservationProfileParam
import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CreateORUpdateReservationProfileUseCase(private val repository: ReservationApi) {
    operator fun invoke(param: DeskReservationProfileParam): Flow<Result2<Unit>> {
        return flow<Result2<Unit>> {
            val result = repository.createOrUpdateReservationProfile(param)
            emit(result)
        }.buildFlow()
    }
}
