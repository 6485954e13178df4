/*
 * Fetches the user's room reservations from ReservationApi and emits them through a
 * buildFlow-wrapped flow after dropping ENDED ones. A Success with null data or no remaining items
 * becomes Idle, and any other result passes through unchanged.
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

class GetMyRoomReservationsUseCase constructor(
    private val repository: ReservationApi
) {
    // Keeps only reservations that have not ended yet
    private fun filterReservationStatus(list: List<RoomReservation>): List<RoomReservation> {
        return list.filter {
            it.status != ReservationStatus.ENDED
        }
    }

    operator fun invoke(request: RoomReservationParam): Flow<Result2<List<RoomReservation>>> {
        return flow {
            // Only the Success branch is filtered, so error or loading variants reach the
            // collector exactly as the repository returned them.
            when (val result = repository.getMyRoomReservations(request)) {
                is Result2.Success -> {
                    result.data?.let {
                        filterReservationStatus(it)
                    }?.takeIf {
                        // emit returns Unit rather than null, so the elvis fires only for null
                        // data or an empty list; for example, two reservations that are both ENDED
                        // give Idle, not an empty Success.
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
