/*
 * Sends a profile update with name, preferred building, floor and language through the user API
 * and reports the result as a flow of Resource states. Empty comes first, then Success carrying
 * the response body, or Failure from the parsed error body or from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateUserProfileParam
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.UserApi

class PatchUserUseCase(val repository: UserApi) {
    fun patchUser(name: String?, buildingID: Long?, floorID: Long?, preferredLanguage: String?): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            // Each argument passes through unchanged, nulls included.
            val params = UpdateUserProfileParam(name = name, preferredBuildingId = buildingID, preferredFloorId = floorID, preferredLang = preferredLanguage)
            val response = repository.updateUserProfile(param = params)
            if (response.isSuccessful) {
                val body = response.body()
                // A successful response with a null body emits nothing after Empty, so the flow
                // completes without Success.
                if (body != null) {
                    emit(Resource.Success(body))
                }
            } else {
                // A null error body likewise ends the flow with no Failure.
                response.errorBody()?.let {
                    val errorBodyResponseToModel = try {
                        val responseString = it.string()
                        // A parse error, or a null result turned into an exception by !!, falls
                        // back to a 500 Unknown Error response.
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
