/*
 * Exposes a desk check-in, driven by a CheckInQrParam, as a Flow that callers collect to get the
 * result.
 */
package io.solrerio.domain.usecase

import app.param.CheckInQrParam
import app.reservation.api.CheckInApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeskCheckInUseCase(private val repository: CheckInApi) {

    /**
     * Nothing reaches the API until collection, and each collector triggers its own check-in call.
     */
    operator fun invoke(request: CheckInQrParam): Flow<Result2<Unit>> = flow {
         emit(repository.deskReservationCheckIn(request))
    }.buildFlow()

}
