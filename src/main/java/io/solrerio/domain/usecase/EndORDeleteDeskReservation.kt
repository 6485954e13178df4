/*
 * Ends or deletes a desk reservation through ReservationApi and returns the result as a Flow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EndORDeleteDeskReservation(
    private val repository: ReservationApi
) {

    /**
     * This use case does not branch on isOnGoing; both values are passed unchanged to
     * endOrDeleteDeskReservation along with the id.
     */
    operator fun invoke(isOnGoing:Boolean,reservationId: Long): Flow<Result2<Unit>> = flow {
        emit(repository.endOrDeleteDeskReservation(isOnGoing,reservationId))
    }.buildFlow()

}
