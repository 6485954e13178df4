/*
 * Fetches one desk's detail by id through DeskApi and passes that one-emission flow to buildFlow,
 * whose result is returned.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.DeskApi

class GetDeskDetailUseCase(private val repository: DeskApi) {

    /**
     * The API call sits inside a cold flow block, so it runs only when that inner flow is
     * collected.
     */
    operator fun invoke(id: Long): Flow<Resource<Desk>> =
        buildFlow(flow { emit(repository.getDeskDetail(id)) })
}
