/*
 * Fetches the organization configuration as a cold flow. Each collection emits Empty, makes one
 * API call, and then emits Success with the body on a 2xx status, or Failure with an
 * ErrorResponse.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.organization

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.OrganizationConfiguration
import network.api.OrganizationApi
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetOrganizationConfigurationUseCase(private val organizationApi: OrganizationApi) {
    operator fun invoke(): Flow<Resource<OrganizationConfiguration>> =
        flow {
            emit(Resource.Empty())
            try {
                val response = organizationApi.getOrganizationConfiguration()
                // raw() is the underlying HTTP response, and isSuccessful holds for status codes
                // 200 to 299.
                if (response.raw().isSuccessful) {
                    emit(Resource.Success(response.body()))
                } else {
                    response.errorBody()?.let { errorBody ->
                        val errorModel =
                            try {
                                // string() consumes the error body. If Gson yields null, as for an
                                // empty body, the !! throws and the catch supplies the default
                                // model.
                                Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                            } catch (e: Exception) {
                                ErrorResponse("error", 500, "Unknown Error")
                            }

                        emit(Resource.Failure(errorModel))
                    }
                }
            } catch (e: IOException) {
                emit(
                    Resource.Failure(
                        ErrorResponse(
                            "error",
                            500,
                            e.localizedMessage ?: "An error occured",
                        ),
                    ),
                )
            }
        }
}
