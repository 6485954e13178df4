/*
 * Lists room reservations matching the given parameters and removes those whose status is ENDED. A
 * Success from the API is always re-emitted as a Success holding a non-null list, while any other
 * Resource passes through as it is.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationStatus
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class GetRoomReservationsUseCase(
    private val repository: ReservationApi
) {

    operator fun invoke(
        param: RoomReservationParam
    ): Flow<Resource<List<RoomReservation>>> = flow<Resource<List<RoomReservation>>> {
        // Only Success is unpacked; loading or failure results reach the collector untouched.
        when (val result = repository.listRoomReservations(param)) {
            is Resource.Success -> {
                result.data?.let { roomReservations ->
                    val reservations = roomReservations
                        .filter {  it.status != ReservationStatus.ENDED }
                    // If nothing remains after filtering, the empty list is emitted; null data is
                    // handled the same way.
                    emit(Resource.Success(reservations))
                } ?: kotlin.run {
                    emit(Resource.Success(emptyList()))
                }
            }
            else -> emit(result)
        }
    }.buildFlow()
}
