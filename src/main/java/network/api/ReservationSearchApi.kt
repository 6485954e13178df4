/*
 * Suspending search calls find reservations by keyword or free text, decode a QR code, book a desk
 * or room through the wayfinder from a code, and check in by reservation id and qrkey.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import retrofit2.Response

interface ReservationSearchApi {
    /**
     * searchReservations and searchReservationsByText both take one string and return a Response
     * holding a Reservation list.
     */
    suspend fun searchReservations(
        keyword: String
    ): Response<List<Reservation>>

    suspend fun decodeQrCode(
        code: String
    ): Response<QrDecodeResponse>

    suspend fun searchReservationsByText(text: String): Response<List<Reservation>>

    suspend fun wayfinderBookDesk(code: String): Response<Reservation>

    suspend fun wayfinderBookRoom(code: String): Response<Reservation>

    /**
     * Needs both the reservation id and its qrkey. checkInDeskReservation takes the same pair.
     */
    suspend fun checkInReservation(
        id: Long,
        qrkey: String
    ): Response<Unit>

    suspend fun checkInDeskReservation(
        id: Long,
        qrkey: String
    ): Response<Unit>
}
