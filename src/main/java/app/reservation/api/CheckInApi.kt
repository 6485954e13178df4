/*
 * Declares suspending check-in calls: decoding a scanned QR string into QrDecode, booking through
 * the way-finder flow, and checking in a desk or room reservation.
 */
package app.reservation.api

import app.param.CheckInQrParam
import app.param.WayFinderParam
import app.resources.Result2
import booking2.QrDecode
import io.solrerio.domain.model.DeskReservation

interface CheckInApi {
    suspend fun getScanQRDecodeResult(qrCode: String): Result2<QrDecode>

    /**
     * The desk booking returns the reservation; the room variant returns only Unit.
     */
    suspend fun wayFinderDeskBooking(param: WayFinderParam): Result2<DeskReservation>

    suspend fun wayFinderRoomBooking(param: WayFinderParam): Result2<Unit>

    /**
     * Desk and room check-in take the same CheckInQrParam, so the method called picks the
     * reservation kind.
     */
    suspend fun deskReservationCheckIn(param: CheckInQrParam): Result2<Unit>

    suspend fun roomReservationCheckIn(param: CheckInQrParam): Result2<Unit>
}
