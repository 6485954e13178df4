/*
 * Fetches the participant list: invoke builds a flow that emits the repository's result once, with
 * no parameters or filtering, and passes it to buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Participant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomParticipantsUseCase(
    private val repository: ReservationApi,
) {

    operator fun invoke(): Flow<Result2<List<Participant>>> = buildFlow(flow {
        emit(repository.getParticipants())
    })

}
