/*
 * Fetches a room's guest list from the reservation API and merges it with the guests the caller
 * already holds, passing any non-success result through unchanged.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import io.solrerio.conferencingbooking.legacy.data.remote.request.UserListRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class GetRoomParticipantsUseCase(
    private val repository: ReservationApi
) {
    operator fun invoke(pair: Pair<List<Guest>,UserListRequest>): Flow<Resource<List<Guest>>> = flow<Resource<List<Guest>>> {
        when (val result = repository.getGuestList(pair.second)) {
            is Resource.Success -> result.data?.let {
                // union keeps pair.first's order, then appends fetched guests not equal to one
                // already present; for example [A, B] with [B, C] gives [A, B, C].
                emit(Resource.Success(pair.first.union(it).toList()))
            }
            else -> emit(result)
        }
    }.buildFlow()
}
