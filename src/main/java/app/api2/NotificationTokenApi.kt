/*
 * Declares the Retrofit calls that register an FCM push token and delete one identified by an
 * application code and the macAddress value.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.request.FcmRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Path
import retrofit2.http.POST

/** FCM push token registration and removal. */
interface NotificationTokenApi {
    @POST("/p/notification/api/v1/public/scheduling/push-notif/token")
    suspend fun registerPushToken(@Body fcmCodeRequest: FcmRequest): Response<Unit>

    /**
     * The token to delete is chosen only by the two path values, and no body is sent. The reply is
     * discarded, so success shows only in the status.
     */
    @DELETE("/p/notification/api/v1/public/{application_code}/push-notif/token/{mac_address}")
    suspend fun deletePushToken(
        @Path("application_code") applicationCode: String,
        @Path("mac_address") macAddress: String
    ): Response<Unit>
}
