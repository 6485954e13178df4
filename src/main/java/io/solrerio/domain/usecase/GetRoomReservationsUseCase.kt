package io.solrerio.domain.usecase

import param.RoomReservationParam
import app.reservation.api.ReservationApi
import resources.Result
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomReservationsUseCase(private val repository: ReservationApi) {

    private fun filterReservationStatus(list: List<RoomReservation> ): List<RoomReservation> {
        return list.filterNot {
            it.status == ReservationStatus.ENDED
        }
    }
    operator fun invoke(request: RoomReservationParam): Flow<Result<List<RoomReservation>>> = buildFlow(flow {
        when(val response = repository.getRoomReservations(request)) {
            is Result.Success -> {
                // A successful response with null or empty data is emitted as Idle, not as a
                // Success holding an empty list.
                if(response.data.isNullOrEmpty()) {
                    emit(Result.Idle())
                }else{
                    // The isNullOrEmpty check above rules out null, so this assertion cannot
                    // throw.
                    emit(Result.Success(response.data!!))
                }

            }
            else -> {
               // Non-success results are passed through unchanged.
               emit(response)
            }
        }

    })


}
