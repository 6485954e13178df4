/*
 * Declares the Retrofit calls for the QR flow: decoding a scanned code, listing and checking in to
 * room or desk reservations tied to a code, and booking a room or desk from a wayfinder request.
 * The room and desk calls mirror each other, with the same parameter and return types, and differ
 * only in a path segment.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.request.QrCheckInRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.WayfinderRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * QR, check-in, and wayfinder API service (v2).
 */
interface QrCheckInApi {

    // ── QR Decoding ──────────────────────────────────────────

    @GET("/p/common/api/v2/qr")
    suspend fun decodeQr(
        @Query("code") encryptedContent: String
    ): Response<QrDecodeResponse>

    // ── Check-in ─────────────────────────────────────────────

    @GET("/p/common/api/v2/check-in/room/reservations/{code}")
    suspend fun getRoomCheckInReservations(
        @Path("code") code: String
    ): Response<List<Reservation>>

    /**
     * Check-in decodes the reply as Unit, so success is read from the HTTP status alone.
     */
    @POST("/p/common/api/v2/check-in/room")
    suspend fun checkInRoom(
        @Body request: QrCheckInRequest
    ): Response<Unit>

    /**
     * Retrofit URL-encodes the code into one path segment, so a slash inside it does not create
     * extra segments.
     */
    @GET("/p/common/api/v2/check-in/desk/reservations/{code}")
    suspend fun getDeskCheckInReservations(
        @Path("code") code: String
    ): Response<List<Reservation>>

    @POST("/p/common/api/v2/check-in/desk")
    suspend fun checkInDesk(
        @Body request: QrCheckInRequest
    ): Response<Unit>

    // ── Wayfinder ────────────────────────────────────────────

    @POST("/p/common/api/v2/qr/wf/book/room")
    suspend fun bookRoomWayfinder(
        @Body request: WayfinderRequest
    ): Response<Reservation>

    /**
     * Desk counterpart of bookRoomWayfinder. It takes the same request type, and the resulting
     * booking is decoded as Reservation.
     */
    @POST("/p/common/api/v2/qr/wf/book/desk")
    suspend fun bookDeskWayfinder(
        @Body request: WayfinderRequest
    ): Response<Reservation>

}
