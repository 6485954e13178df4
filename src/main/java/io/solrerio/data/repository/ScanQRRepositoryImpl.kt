/*
 * Implements the check-in interface imported as ScanQRRepository by delegating each QR and
 * wayfinder request to the injected CheckInApi through networkHandling. Each method supplies the
 * remote call plus a mapper: QR decoding converts its response with the ApiErrorMapper via mapTo,
 * wayfinder desk booking uses the DeskReservationMapper, and the other three map to Unit. The
 * class holds no mutable state, so its methods need no call order.
 */
package io.solrerio.data.repository

import app.param.CheckInQrParam
import app.param.WayFinderParam
import app.api.CheckInApi
import app.reservation.api.CheckInApi as ScanQRRepository
import app.resources.Result2
import booking2.QrDecode
import io.solrerio.core.extensions.mapTo
import io.solrerio.data.networkHandling
import io.solrerio.domain.model.DeskReservation
import mapper.ApiErrorMapper
import mapper.DeskReservationMapper

class ScanQRRepositoryImpl(
    private val scanService: CheckInApi,
    private val qrCodeMapper: ApiErrorMapper,
    private val deskReservationMapper: DeskReservationMapper,
) : ScanQRRepository {
    override suspend fun getScanQRDecodeResult(code: String): Result2<QrDecode> =
        networkHandling(
            call = { scanService.getScanQRDecodeResult(wayfinderCode = code) },
            mapper = { it.mapTo(mapper = qrCodeMapper) }
        )

    override suspend fun deskReservationCheckIn(request: CheckInQrParam): Result2<Unit> =
        networkHandling(
            call = { scanService.deskReservationCheckIn(body = request) },
            mapper = { }
        )

    override suspend fun roomReservationCheckIn(request: CheckInQrParam): Result2<Unit> =
        networkHandling(
            call = { scanService.roomReservationCheckIn(body = request) },
            mapper = { }
        )

    /**
     * Only this booking returns a mapped model. The room variant below discards its response.
     */
    override suspend fun wayFinderDeskBooking(request: WayFinderParam): Result2<DeskReservation> =
        networkHandling(
            call = { scanService.wayfinderDeskBooking(body = request) },
            mapper = { it.mapTo(deskReservationMapper) }
        )

    override suspend fun wayFinderRoomBooking(request: WayFinderParam): Result2<Unit> =
        networkHandling(
            call = { scanService.wayfinderRoomBooking(body = request) },
            mapper = { }
        )

}
