/*
 * Declares Retrofit calls to log out and to register or remove a push token on the notification
 * service.
 */
package app.api

import app.param.UpdateFcmParam
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SessionApi {

    @GET("/p/common/api/auth/logout")
    suspend fun logout(): Response<Unit>

    @POST("/p/notification/api/v1/public/scheduling/push-notif/token")
    suspend fun updateFcmToken(@Body body: UpdateFcmParam): Response<Unit>

    /**
     * The token is removed by the macAddress path value, not by the token itself.
     */
    @DELETE("/p/notification/api/v1/public/scheduling/push-notif/token/{mac_address}")
    suspend fun deleteToken(
        @Path("mac_address") macAddress: String
    ): Response<Unit>

}
