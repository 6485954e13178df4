/*
 * Adapts the push token client to FcmApi. Registration forwards the request as is, and
 * unregistration sends the fixed "scheduling" value together with the device's MAC address.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.NotificationTokenApi
import io.solrerio.conferencingbooking.legacy.data.remote.request.FcmRequest
import network.api.FcmApi
import retrofit2.Response

class DeviceRepositoryImpl(private val deviceApi: NotificationTokenApi) : FcmApi {

    override suspend fun registerFcmToken(request: FcmRequest): Response<Unit> {
        return deviceApi.registerPushToken(request)
    }

    override suspend fun unregisterFcmToken(macAddress: String) =
        deviceApi.deletePushToken("scheduling", macAddress)
}
