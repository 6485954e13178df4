/*
 * Declares suspending session calls to update or delete a token and log out, each returning
 * Result2<Unit>.
 */
package app.reservation.api

import app.param.DeleteTokenParam
import app.param.UpdateFcmParam
import app.resources.Result2

interface SessionApi {
    suspend fun updateFcmToken(param: UpdateFcmParam): Result2<Unit>

    suspend fun deleteToken(param: DeleteTokenParam): Result2<Unit>

    suspend fun logout(): Result2<Unit>
}
