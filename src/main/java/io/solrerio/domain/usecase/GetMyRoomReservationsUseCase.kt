package io.solrerio.domain.usecase

import param.RoomReservationParam
import app.reservation.api.ReservationApi
import resources.Resource
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetMyRoomReservationsUseCase constructor(
    private val repository: ReservationApi
) {
    // Keeps only reservations that have not ended yet
    private fun filterReservationStatus(list: List<RoomReservation>): List<RoomReservation> {
        return list.filter {
            it.status != ReservationStatus.ENDED
        }
    }

    operator fun invoke(request: RoomReservationParam): Flow<Resource<List<RoomReservation>>> {
        return flow {
            // Any non-success result is passed through unchanged.
            when (val result = repository.getMyRoomReservations(request)) {
                is Resource.Success -> {
                    // A success whose data is null, or has nothing left after filtering, becomes
                    // Idle rather than an empty Success.
                    result.data?.let {
                        filterReservationStatus(it)
                    }?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        emit(Resource.Success(it))
                    } ?: emit(Resource.Idle())
                }
                else -> emit(result)
            }
        }.buildFlow()
    }
}
