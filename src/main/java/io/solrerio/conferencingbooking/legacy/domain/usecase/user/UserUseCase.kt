/*
 * Fetches the current user's profile as a cold flow of Resource states. Empty is always emitted
 * first. After it comes Success with the body, or Failure built from the server's error body or
 * from a network IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.User
import java.io.IOException
import kotlinx.coroutines.flow.flow
import network.api.UserApi

class UserUseCase(private val repository: UserApi) {
    fun fetchUser() = flow<Resource<User>> {
        emit(Resource.Empty())
        try {
            val response = repository.getUserProfile()
            if (response.isSuccessful) {
                // A successful response without a body is reported separately
                response.body()?.let { user ->
                    emit(Resource.Success(user))
                } ?: emit(Resource.Loading())
            } else {
                // If the error body is null, nothing follows the initial Empty.
                response.errorBody()?.let {
                    // An error body that cannot be read or parsed becomes a generic 500
                    // ErrorResponse instead of breaking the flow.
                    val errorResponse = try {
                        val gson = Gson()
                        gson.fromJson(it.string(), ErrorResponse::class.java)
                    } catch (e: Exception) {
                        ErrorResponse(status = "error", code = 500, message = "Unknown Error")
                    }

                    emit(Resource.Failure(errorResponse))
                }

            }
        }catch (e: IOException) {
            // Only IOException is caught here, so other exceptions reach the collector.
            emit(Resource.Failure(
                ErrorResponse(status = "error", code = 500, message = e.localizedMessage ?: "An error occured")
            ))
        }

    }
}
