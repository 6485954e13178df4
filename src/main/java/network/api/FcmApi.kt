package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.request.FcmRequest
import retrofit2.Response

interface FcmApi {
    suspend fun registerFcmToken(request: FcmRequest): Response<Unit>

    /**
     * Takes the token as a plain String and returns an untyped result.
     */
    suspend fun unregisterFcmToken(request: String): Any?
}
