package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import resources.Result
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RoomReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomReservationByQRUseCase(
    private val repository: ReservationApi,
) {

    /**
     * The QR text goes to the repository as given, with no trimming or check for blank input.
     */
    operator fun invoke(qrCode: String): Flow<Result<RoomReservation>> = buildFlow(flow {
        emit(repository.getRoomReservationByQR(qrCode))
    })

}
