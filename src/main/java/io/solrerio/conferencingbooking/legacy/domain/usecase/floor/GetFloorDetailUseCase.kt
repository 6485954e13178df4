/*
 * Fetches floor detail by id: FloorApi.getFloorDetail already returns a Resource<Floor>, which is
 * emitted unchanged, and the flow is then passed through the buildFlow extension.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.floor

import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.FloorApi

class GetFloorDetailUseCase(private val repository: FloorApi) {

    operator fun invoke(id: Long): Flow<Resource<Floor>> = flow {
        emit(repository.getFloorDetail(id))
    }.buildFlow()
}
