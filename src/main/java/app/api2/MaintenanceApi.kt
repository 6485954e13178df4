/*
 * Declares one parameterless Retrofit GET that reads the service status as a MaintenanceResponse.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.response.MaintenanceResponse
import retrofit2.Response
import retrofit2.http.GET

interface MaintenanceApi {

    @GET("/p/status")
    suspend fun getMaintenanceStatus(): Response<MaintenanceResponse>

}
