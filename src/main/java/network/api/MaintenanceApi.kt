/*
 * Fetches the maintenance status as a retrofit Response, with no parameters.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.response.MaintenanceResponse
import retrofit2.Response

interface MaintenanceApi {
    suspend fun getMaintenanceStatus(): Response<MaintenanceResponse>
}
