/*
 * Looks up organizations by company alias, emitting the single API result inside a flow that
 * buildFlow turns into a Resource-wrapped list.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import network.api.AuthApi
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import io.solrerio.domain.model.AuthOrganization
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetOrganizationsByCompanyAliasUseCase(
    private val repository: AuthApi
) {
     fun getOrganizationsByCompanyAlias(request : String): Flow<Resource<List<AuthOrganization>>> =
         buildFlow(flow {
             // The call runs only when the returned flow is collected, and again on each new
             // collection.
             emit(repository.getOrganizationsByCompanyAlias(request))
         })
}
