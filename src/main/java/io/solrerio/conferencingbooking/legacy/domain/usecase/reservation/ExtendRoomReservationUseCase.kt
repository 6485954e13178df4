/*
 * Runs a single call to extendRoomReservationById inside a flow that emits its result once, and
 * passes that flow to buildFlow to produce the returned Flow<Resource<Unit>>.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ExtendRoomReservationUseCase(private val repository: ReservationApi) {
    operator fun invoke(id: Long, duration: Long): Flow<Resource<Unit>>
    = buildFlow(flow {
        emit(
            repository.extendRoomReservationById(id,duration)
        )
    })
}
