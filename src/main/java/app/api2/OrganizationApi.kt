/*
 * Declares one parameterless Retrofit GET that reads an OrganizationConfiguration. No organization
 * id is sent with it.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.domain.model.OrganizationConfiguration
import retrofit2.Response
import retrofit2.http.GET

interface OrganizationApi {

    @GET("/p/common/api/v2/organization/configuration")
    suspend fun getOrganizationConfiguration(): Response<OrganizationConfiguration>

}
