package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import api.OrganizationApi
import io.solrerio.conferencingbooking.legacy.domain.model.OrganizationConfiguration
import repository.OrganizationRepository
import retrofit2.Response

class OrganizationRepositoryImpl(private val organizationApi: OrganizationApi) : OrganizationRepository {
    
    /**
     * Returns the raw Response, so callers must check isSuccessful and a null body themselves.
     */
    override suspend fun getOrganizationConfiguration(): Response<OrganizationConfiguration> {
        return organizationApi.getOrganizationConfiguration()
    }
}
