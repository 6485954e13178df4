/*
 * Looks up organizations matching an email through AuthApi.findOrganizations, with buildFlow
 * wrapping the single emitted result as a Resource-wrapped list.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import network.api.AuthApi
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import io.solrerio.domain.model.AuthOrganization
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetOrganizationsByEmailUseCase(
    private val repository: AuthApi
) {
     fun getOrganizationsByEmail(request : String): Flow<Resource<List<AuthOrganization>>> =
         buildFlow(flow {
             // Runs lazily on each collection of the returned flow.
             emit(repository.findOrganizations(request))
         })
}
