/*
 * Adapts the app.api2 user client to network.api.UserApi for password, profile, linked calendar
 * and user search calls. Almost every method forwards straight to the client and returns the raw
 * Retrofit Response. The exception is updateUserProfileResult, which routes through
 * networkHandling.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.UserApi
import io.solrerio.conferencingbooking.legacy.data.base.networkHandling
import io.solrerio.conferencingbooking.legacy.data.remote.request.EmailRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResetExpPassRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateUserProfileParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.UserListRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.VerifyEmailCodeRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.UserListResponse
import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.User
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import mapper.UserMapper
import retrofit2.Response

class UserRepositoryImpl(
    sessions: SharedPreferencesStore,
    private val userApi: UserApi,
    userMapper: UserMapper
) : network.api.UserApi {

    /**
     * The expired-password reset sends the request object unchanged, and its return type is
     * whatever the client method returns.
     */
    override suspend fun resetExpiredPassword(request: ResetExpPassRequest) =
        userApi.resetExpiredPassword(request)

    /**
     * Neither call takes arguments. With a Unit body, only the Response status and error body show
     * whether the server accepted the call.
     */
    override suspend fun resendVerifyCode(): Response<Unit> = userApi.resendVerifyCode()

    override suspend fun disablePassExpReminder(): Response<Unit> = userApi.disablePassExpReminder()

    override suspend fun updateUserProfile(param: UpdateUserProfileParam) =
        userApi.updateUserProfile(param)

    override suspend fun getUserProfile(): Response<User> = userApi.getUserProfile()

    /**
     * Unlike updateUserProfile, this has networkHandling wrap the outcome in a Resource instead of
     * returning a raw Response.
     */
    override suspend fun updateUserProfileResult(param: UpdateUserProfileParam): Resource<Unit> =
        networkHandling(request = {
            userApi.updateUserProfile(param)
        }, {})

    /**
     * Both linking calls return a LinkedCalendar Response, while unlinkCalendar returns only a
     * status.
     */
    override suspend fun requestLinkedCalendar(request: EmailRequest): Response<LinkedCalendar> =
        userApi.requestLinkedCalendar(request)

    override suspend fun verifyLinkedCalendar(param: VerifyEmailCodeRequest): Response<LinkedCalendar> =
        userApi.verifyLinkedCalendar(param)

    override suspend fun unlinkCalendar(): Response<Unit> =
        userApi.unlinkCalendar()

    /**
     * Only path and limit are taken from the UserListRequest, and any other fields it carries are
     * not sent.
     */
    override suspend fun searchUsers(request: UserListRequest): Response<UserListResponse> =
        userApi.searchUsers(request.path, request.limit)
}
