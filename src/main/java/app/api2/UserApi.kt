/*
 * Retrofit service for the signed-in user. Every call is a suspend function that returns the raw
 * Response. The linked-calendar endpoints share one path: a POST with an EmailRequest, a POST to
 * verify with a VerifyEmailCodeRequest, a POST to resend with no body, and a DELETE. Calls typed
 * Response<Unit> discard any body, so their success shows only in the status code.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.request.EmailRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResetExpPassRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateUserProfileParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.VerifyEmailCodeRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.UserListResponse
import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.domain.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/** The signed-in user of the legacy screens: profile, linked calendar email, password. */
interface UserApi {

    @GET("/p/common/api/v2/users/me")
    suspend fun getUserProfile(): Response<User>

    /**
     * Sends the profile changes as the JSON body. Nothing is read back, so the caller learns only
     * success or failure.
     */
    @PUT("/p/common/api/v2/users/me")
    suspend fun updateUserProfile(@Body param: UpdateUserProfileParam): Response<Unit>

    @POST("/p/common/api/v2/users/me/linked-calendar")
    suspend fun requestLinkedCalendar(@Body request: EmailRequest): Response<LinkedCalendar>

    @POST("/p/common/api/v2/users/me/linked-calendar/verify")
    suspend fun verifyLinkedCalendar(@Body request: VerifyEmailCodeRequest): Response<LinkedCalendar>

    /**
     * Sends no request body. The call relies on the session alone.
     */
    @POST("/p/common/api/v2/users/me/linked-calendar/resend")
    suspend fun resendVerifyCode(): Response<Unit>

    @DELETE("/p/common/api/v2/users/me/linked-calendar")
    suspend fun unlinkCalendar(): Response<Unit>

    /**
     * Carries the password data in the body.
     */
    @POST("/p/common/api/v2/users/me/password/expired")
    suspend fun resetExpiredPassword(@Body request: ResetExpPassRequest): Response<Unit>

    /**
     * Sends no body. Only the status code tells the caller whether the call succeeded.
     */
    @POST("/p/common/api/v2/users/me/password/reminder/disable")
    suspend fun disablePassExpReminder(): Response<Unit>

    /**
     * Unlike the other calls, this path has no v2 segment. A null path is left out of the query,
     * and limit is always sent.
     */
    @GET("/p/common/api/users")
    suspend fun searchUsers(
        @Query("path") path: String?,
        @Query("limit") limit: Int
    ): Response<UserListResponse>
}
