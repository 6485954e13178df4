/*
 * Suspending user calls link, verify and unlink a calendar, resend a verify code, and disable the
 * password-expiry reminder. They also read and update the profile, search users and reset an
 * expired password.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.request.EmailRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResetExpPassRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateUserProfileParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.UserListRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.VerifyEmailCodeRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.UserListResponse
import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.User
import retrofit2.Response

interface UserApi {
    /**
     * requestLinkedCalendar takes an email request and verifyLinkedCalendar takes a code request;
     * both return a LinkedCalendar.
     */
    suspend fun requestLinkedCalendar(
        request: EmailRequest
    ): Response<LinkedCalendar>

    suspend fun verifyLinkedCalendar(
        param: VerifyEmailCodeRequest
    ): Response<LinkedCalendar>

    suspend fun unlinkCalendar(): Response<Unit>

    suspend fun resendVerifyCode(): Response<Unit>

    suspend fun disablePassExpReminder(): Response<Unit>

    suspend fun getUserProfile(): Response<User>

    suspend fun updateUserProfile(
        param: UpdateUserProfileParam
    ): Response<Unit>

    /**
     * Sends the same param as updateUserProfile but wraps the outcome in a Resource instead of a
     * Response.
     */
    suspend fun updateUserProfileResult(
        param: UpdateUserProfileParam
    ): Resource<Unit>

    suspend fun searchUsers(request: UserListRequest): Response<UserListResponse>

    suspend fun resetExpiredPassword(
        request: ResetExpPassRequest
    ): Response<Unit>
}
