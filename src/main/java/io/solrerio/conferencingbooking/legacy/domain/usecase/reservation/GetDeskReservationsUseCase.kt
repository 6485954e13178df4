/*
 * Fetches desk reservations through ReservationApi, which already returns a Resource, and removes
 * reservations whose status is ENDED before emitting the list. Results that are not Success are
 * re-emitted unchanged, and the inner flow is passed through buildFlow.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskReservationParam
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationStatus
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class GetDeskReservationsUseCase(val repository: ReservationApi) {

    fun getDeskReservations(param: DeskReservationParam): Flow<Resource<List<DeskReservation>>> = buildFlow(flow {
        val result = repository.listDeskReservations(param)
        if (result is Resource.Success) {
            val serverData = result.data
            // A null or empty server list becomes an empty Success, so collectors always receive a
            // non-null list on success.
            if (serverData.isNullOrEmpty()) {
                emit(Resource.Success(emptyList()))
            } else {
                // ENDED reservations are dropped; if none remain, an empty list is emitted, the
                // same as for an empty server list.
                val data = serverData.filter {
                    it.status != ReservationStatus.ENDED
                }
                emit(Resource.Success(data))
            }
        } else {
            // Failure and any other non-success Resource pass straight through without filtering.
            emit(result)
        }
    })
}
