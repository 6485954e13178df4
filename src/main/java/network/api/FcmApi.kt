/*
 * Registers a push token with a request body and unregisters it by MAC address.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.request.FcmRequest
import retrofit2.Response

interface FcmApi {
    suspend fun registerFcmToken(request: FcmRequest): Response<Unit>

    suspend fun unregisterFcmToken(macAddress: String): Response<Unit>
}
