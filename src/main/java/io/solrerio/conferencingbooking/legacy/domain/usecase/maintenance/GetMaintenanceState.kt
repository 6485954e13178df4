/*
 * Reads the maintenance status from MaintenanceApi as a cold Flow of Resource states, emitting
 * Empty first and then at most one result. A Success wraps the body as returned. A failure carries
 * an ErrorResponse parsed from the error body, and an IOException becomes a Failure with code 500.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.maintenance

import network.api.MaintenanceApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.MaintenanceResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetMaintenanceState @Inject constructor(
    private val maintenanceApi: MaintenanceApi
) {
    operator fun invoke(): Flow<Resource<MaintenanceResponse>> = flow {
        emit(Resource.Empty())
        try {
            val response = maintenanceApi.getMaintenanceStatus()

            if (response.isSuccessful) {
                // The body is passed through unchecked, so a null body still produces a Success.
                emit(Resource.Success(response.body()))
                return@flow
            } else {
                // Without an error body nothing more is emitted
                val errorBody = response.errorBody() ?: return@flow
                val error = try {
                    val json = errorBody.string()
                    // A null parse result makes !! throw, which leads to the generic 500 error
                    // below.
                    Gson().fromJson(json, ErrorResponse::class.java)!!
                } catch (e: Exception) {
                    ErrorResponse("error", 500, "Unknown Error")
                }
                emit(Resource.Failure(error))
                return@flow
            }
        } catch (e: IOException) {
            // Only IOException is caught here, so other exceptions reach the collector.
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }
}
