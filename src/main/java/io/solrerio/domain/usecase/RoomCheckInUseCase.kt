/*
 * Sends a room check-in built from a CheckInQrParam to CheckInApi inside a cold flow passed
 * through buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.CheckInApi
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.param.CheckInQrParam
import app.resources.Result2

class RoomCheckInUseCase(
    private val repository: CheckInApi
) {
    operator fun invoke(request: CheckInQrParam): Flow<Result2<Unit>> {
        // Collecting the flow twice sends the same check-in twice.
        return buildFlow(flow { emit(repository.roomReservationCheckIn(request)) })
    }
}
