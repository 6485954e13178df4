/*
 * Loads room reservations for a request and turns the repository result into a single emission: a
 * success with no data becomes Idle, and every other result passes through as is.
 */
package io.solrerio.domain.usecase

import app.param.RoomReservationParam
import app.reservation.api.ReservationApi
import app.resources.Result2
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
    operator fun invoke(request: RoomReservationParam): Flow<Result2<List<RoomReservation>>> = buildFlow(flow {
        when(val response = repository.getRoomReservations(request)) {
            is Result2.Success -> {
                // Null and empty lists both count as no data, so callers get Idle rather than a
                // Success holding an empty list.
                if(response.data.isNullOrEmpty()) {
                    emit(Result2.Idle())
                }else{
                    // The non-null assertion holds because isNullOrEmpty returned false just
                    // above.
                    emit(Result2.Success(response.data!!))
                }

            }
            else -> {
               emit(response)
            }
        }

    })


}
