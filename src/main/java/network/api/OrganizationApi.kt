/*
 * Fetches the organization configuration as a retrofit Response, with no parameters.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.domain.model.OrganizationConfiguration
import retrofit2.Response

interface OrganizationApi {

    suspend fun getOrganizationConfiguration(): Response<OrganizationConfiguration>
}
