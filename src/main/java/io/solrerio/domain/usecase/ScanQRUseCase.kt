/*
 * Passes the given string unchanged to CheckInApi's QR decode request inside a cold flow passed
 * through buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.CheckInApi
import booking2.QrDecode
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.resources.Result2

class ScanQRUseCase(
    private val repository: CheckInApi
) {
    operator fun invoke(request: String): Flow<Result2<QrDecode>> {
        // The call runs only when the flow is collected, once for each collection.
        return buildFlow(flow { emit(repository.getScanQRDecodeResult(request)) })
    }
}
