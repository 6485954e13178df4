/*
 * Delegates the organization configuration request to the app.api2 client and returns its Retrofit
 * Response without inspecting the status or the body.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.OrganizationApi
import io.solrerio.conferencingbooking.legacy.domain.model.OrganizationConfiguration
import retrofit2.Response

class OrganizationRepositoryImpl(private val organizationApi: OrganizationApi) : network.api.OrganizationApi {
    
    override suspend fun getOrganizationConfiguration(): Response<OrganizationConfiguration> {
        return organizationApi.getOrganizationConfiguration()
    }
}
