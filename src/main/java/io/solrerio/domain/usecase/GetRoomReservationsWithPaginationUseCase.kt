/*
 * Loads one page of room reservations and keeps either only not-ended or only ended ones, chosen
 * by isActive. The inner flow emits one value: Idle when nothing remains, the filtered Success
 * otherwise, or any non-success result unchanged.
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

class GetRoomReservationsWithPaginationUseCase(
    private val repository: ReservationApi,
) {

    // true keeps reservations that have not ended, false keeps only ended ones
    private fun filterReservationStatus( list: List<RoomReservation>, isByLatestRequest: Boolean ): List<RoomReservation> {
        // filterNot drops the matches, so true drops ENDED reservations and false drops every
        // other status.
        return list.filterNot {
            when(isByLatestRequest){
                true -> {
                    it.status == ReservationStatus.ENDED
                }
                false -> {
                    it.status != ReservationStatus.ENDED
                }
            }

        }
    }

    operator fun invoke(request: RoomReservationParam, isActive: Boolean): Flow<Result2<List<RoomReservation>>> = buildFlow(flow {
        when(val response = repository.getRoomReservationsWithPagination(request)) {
            is Result2.Success -> {
                if(response.data.isNullOrEmpty()) {
                    emit(Result2.Idle())
                }else{
                    // Example: a page with one ENDED and one other reservation yields only the
                    // other one for isActive true and only the ENDED one for false.
                    val filteredList = filterReservationStatus(response.data!!, isActive)
                    // A page whose items are all filtered out becomes Idle, just like an empty
                    // response.
                    if(filteredList.isEmpty()) {
                        emit(Result2.Idle())
                    }else{
                        emit(Result2.Success(filteredList))
                    }
                }
            }
            else -> {
                emit(response)
            }
        }
    })

}
