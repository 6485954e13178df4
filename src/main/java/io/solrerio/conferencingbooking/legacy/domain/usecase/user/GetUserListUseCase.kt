/*
 * Fetches the user list with a default UserListRequest and exposes it as a flow of Resource
 * states. After an initial Empty, a successful response with at least one user yields Success. A
 * successful response whose user list is missing or empty yields Loading instead of Success. A
 * failed response becomes Failure, parsed from its JSON error body with a 500 Unknown Error
 * fallback, and an IOException becomes Failure carrying its message.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.UserListRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.User
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.UserApi

class GetUserListUseCase(val repository: UserApi) {
    fun fetchUserList(): Flow<Resource<List<User>>> = flow {
        // Empty is emitted before the try, so collectors receive it even if the request then
        // fails.
        emit(Resource.Empty())
        try {
            val response = repository.searchUsers(UserListRequest())
            if (response.isSuccessful) {
                // A null body and null data both collapse to an empty list; for example, a 200
                // with no data reaches the Loading branch.
                val body = response.body()?.data ?: emptyList()
                if (body.isNotEmpty()) {
                    emit(Resource.Success(body))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                response.errorBody()?.let {
                    val errorBodyResponseToModel = try {
                        val responseString = it.string()
                        Gson().fromJson(responseString, ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", HttpURLConnection.HTTP_INTERNAL_ERROR, "Unknown Error")
                    }
                    emit(Resource.Failure(errorBodyResponseToModel))
                }
            }
        } catch (e: IOException) {
            emit(Resource.Failure(ErrorResponse("error", HttpURLConnection.HTTP_INTERNAL_ERROR, e.localizedMessage ?: "An error occured")))
        }
    }
}
