/*
 * Decodes a scanned QR code through ReservationSearchApi.decodeQrCode and reports the result as a
 * cold Flow of Resource values. Each collection emits Empty first, then at most one Success or
 * Failure. Failures carry an ErrorResponse parsed from the HTTP error body, or a fixed code 500
 * fallback if parsing throws.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.qr

import network.api.ReservationSearchApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

class DecodeQrUseCase( private val api: ReservationSearchApi
) {

     fun decode(code:String): Flow<Resource<QrDecodeResponse>> = flow {
        emit(Resource.Empty())
        try {
            // The request runs again on every collection of the flow. Only IOException is caught
            // below, so any other exception from the call reaches the collector.
            val response = api.decodeQrCode(code)
            if (response.isSuccessful) {
                    emit(Resource.Success(data = response.body()))
            } else {
                // If the error body is null, nothing follows the initial Empty.
                // ResponseBody.string() consumes the body, so it can be read only once here.
                response.errorBody()?.let { error ->
                    val errorResponse: ErrorResponse = try {
                        Gson().fromJson(
                            error.string(),
                            ErrorResponse::class.java
                        )
                    } catch (e:Exception) {
                        ErrorResponse(status = "error", code=500, message = "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))

                }
            }
        } catch (e: IOException) {
            emit(
                Resource.Failure(ErrorResponse(
                    status = "error",
                    code=500,
                    message = e.localizedMessage ?: "An error occured"
                ))
            )
        }
    }
}
