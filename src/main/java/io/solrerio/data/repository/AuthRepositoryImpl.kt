/*
 * Implements the session interface imported as AuthRepository by forwarding logout, token deletion
 * and FCM token updates to the injected SessionApi through networkHandling, each with a mapper
 * that drops the response and yields Unit.
 */
package io.solrerio.data.repository

import app.param.DeleteTokenParam
import app.param.UpdateFcmParam
import app.api.SessionApi
import app.reservation.api.SessionApi as AuthRepository
import app.resources.Result2
import io.solrerio.data.networkHandling

class AuthRepositoryImpl(
    private val authService: SessionApi
) : AuthRepository {

    override suspend fun logout(): Result2<Unit> = networkHandling(
        call = { authService.logout() },
        mapper = { })

    override suspend fun deleteToken(param: DeleteTokenParam): Result2<Unit> = networkHandling(
        call = { authService.deleteToken(param.macAddress ?: "") },
        mapper = { })

    override suspend fun updateFcmToken(request: UpdateFcmParam): Result2<Unit> = networkHandling(
        call = {
            authService.updateFcmToken(body = request)
        },
        mapper = { })
}
