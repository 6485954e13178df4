/*
 * Declares Retrofit calls to read and update the user's profile and avatar, look up another user
 * by id, and handle rating reminders.
 */
package app.api

import app.api.response.RatingFeedbackResponse
import app.api.response.UserResponse
import app.param.UpdateUserProfileParam
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface UserApi {

    @GET("/p/common/api/v2/users/me")
    suspend fun getUserProfile(): Response<UserResponse>

    /**
     * Reads any user by id, returned in the same UserResponse shape as the signed-in profile.
     */
    @GET("/p/common/api/v2/users/{userId}")
    suspend fun getDeskReservationProfile(
        @Path("userId") userId: Long
    ): Response<UserResponse>

    @PUT("/p/common/api/v2/users/me")
    suspend fun updateUser(
        @Body body: UpdateUserProfileParam
    ): Response<Unit>

    @Multipart
    @POST("/p/common/api/v2/users/me/avatar/upload")
    suspend fun updateProfilePicture(
        @Part file: MultipartBody.Part
    ): Response<Unit>

    @GET("/p/common/api/v2/users/me/rating/reminder")
    suspend fun getIsRemindRating(): Response<RatingFeedbackResponse>

    @POST("/p/common/api/v2/users/me/rating/later")
    suspend fun remindRatingLater(): Response<Unit>


    /**
     * Submit and remind-later both post with no body, so the call itself is the whole request.
     */
    @POST("/p/common/api/v2/users/me/rating/submit")
    suspend fun submitRatingFeedback(): Response<Unit>

}
