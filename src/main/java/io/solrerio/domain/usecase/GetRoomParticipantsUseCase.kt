package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import resources.Result
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Participant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomParticipantsUseCase(
    private val repository: ReservationApi,
) {

    /**
     * Takes no room or filter argument; the inner flow emits the single result of getParticipants.
     */
    operator fun invoke(): Flow<Result<List<Participant>>> = buildFlow(flow {
        emit(repository.getParticipants())
    })

}
