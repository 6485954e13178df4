/*
 * Looks up a room reservation from a QR code string: invoke builds a flow that emits the
 * repository's result for that code once, unchanged, and hands it to buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RoomReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomReservationByQRUseCase(
    private val repository: ReservationApi,
) {

    operator fun invoke(qrCode: String): Flow<Result2<RoomReservation>> = buildFlow(flow {
        emit(repository.getRoomReservationByQR(qrCode))
    })

}
