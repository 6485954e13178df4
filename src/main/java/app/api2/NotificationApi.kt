/*
 * Declares the Retrofit calls for push notifications: fetching a fixed page of the list and
 * updating one notification under an application code.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateNotificationRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.NotificationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

/** Notification list and notification updates. */
interface NotificationApi {
    /**
     * Every query value is fixed in the URL. This call always asks for page 1 with a count of 10
     * from the four listed sources, and sends tags with no value.
     */
    @GET("/p/notification/api/v1/public/scheduling/push-notif?page=1&count=10&source=newsfeed,reservation,vms,workflow&tags")
    suspend fun getNotifications(): Response<NotificationResponse>

    /**
     * Retrofit URL-encodes both path values. The update body travels separately as
     * UpdateNotificationRequest, and the reply is discarded.
     */
    @PATCH("/p/notification/api/v1/public/{application_code}/push-notif/{id}")
    suspend fun updatePushNotification(
        @Path("application_code") applicationCode: String,
        @Path("id") id: Long,
        @Body request: UpdateNotificationRequest
    ): Response<Unit>
}
