/*
 * Turns codes and ids into check-in client calls. Searches and decoding pass their strings
 * straight through, the two wayfinder bookings wrap the code in a WayfinderRequest, and both
 * check-ins build a QrCheckInRequest from the id and the code.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.QrCheckInApi
import io.solrerio.conferencingbooking.legacy.data.remote.request.QrCheckInRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.WayfinderRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.HasDataSource
import kotlinx.coroutines.withContext
import network.api.ReservationSearchApi
import retrofit2.Response

/**
 * Repository implementation for QR code-related operations.
 * Implements the ReservationSearchApi interface and delegates to the network API.
 */
class QrRepositoryImpl(private val qrApi: QrCheckInApi, private val dispatcherProvider: HasDataSource) : ReservationSearchApi {
    /**
     * Keyword search goes to the desk check-in reservations endpoint, while
     * searchReservationsByText uses the room endpoint.
     */
    override suspend fun searchReservations(keyword: String): Response<List<Reservation>> =
        qrApi.getDeskCheckInReservations(keyword)

    override suspend fun decodeQrCode(qrCode: String): Response<QrDecodeResponse> =
        qrApi.decodeQr(qrCode)

    override suspend fun searchReservationsByText(query: String): Response<List<Reservation>> =
        qrApi.getRoomCheckInReservations(query)

    override suspend fun wayfinderBookDesk(code: String): Response<Reservation> =
        withContext(dispatcherProvider.getDataSource()) {
            qrApi.bookDeskWayfinder(WayfinderRequest(code))
        }

    override suspend fun wayfinderBookRoom(code: String): Response<Reservation> {
        return withContext(dispatcherProvider.getDataSource()){
            qrApi.bookRoomWayfinder(WayfinderRequest(code))
        }
    }

    /**
     * This is the room check-in. checkInDeskReservation builds the same request type but posts it
     * to the desk endpoint.
     */
    override suspend fun checkInReservation(id: Long, code: String): Response<Unit> {
        val request = QrCheckInRequest(id, code)
       return qrApi.checkInRoom(request)
    }

    override suspend fun checkInDeskReservation(id: Long, code: String): Response<Unit> {
        val request = QrCheckInRequest(id, code)

        return qrApi.checkInDesk(request)
    }

}
