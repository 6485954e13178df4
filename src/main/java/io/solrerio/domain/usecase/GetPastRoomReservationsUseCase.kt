/*
 * Builds the past-reservations view from the same getMyRoomReservations call, keeping only ENDED
 * reservations with the latest startTime first. It emits Idle when no data or no ended items
 * remain, and passes non-Success results through unchanged.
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

class GetPastRoomReservationsUseCase constructor(
    private val repository: ReservationApi
) {
    // Keeps only ended reservations, latest start time first
    private fun filterReservationStatus(list: List<RoomReservation>): List<RoomReservation> {
        // Filtering before sorting means only ended items are compared, so active reservations can
        // never appear in the sorted output.
        return list.filter {
            it.status == ReservationStatus.ENDED
        }.sortedByDescending { it.startTime }
    }

    operator fun invoke(request: RoomReservationParam): Flow<Result2<List<RoomReservation>>> {
        return flow {
            when (val result = repository.getMyRoomReservations(request)) {
                is Result2.Success -> {
                    result.data?.let {
                        filterReservationStatus(it)
                    }?.takeIf {
                        // An empty filtered list is turned into Idle by the elvis below, so
                        // collectors never receive an empty Success.
                        it.isNotEmpty()
                    }?.let {
                        emit(Result2.Success(it))
                    } ?: emit(Result2.Idle())
                }
                else -> emit(result)
            }
        }.buildFlow()
    }
}
