/*
 * Declares the Retrofit calls for checking in to desk and room reservations, decoding a scanned QR
 * code, and booking through the wayfinder endpoints.
 */
package app.api

import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import app.api.response.DeskReservationResponse2
import app.param.CheckInQrParam
import app.param.WayFinderParam
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CheckInApi {
    /**
     * Desk and room check-in send the same CheckInQrParam body and differ only by path, so success
     * shows only in the status code.
     */
    @POST("/p/common/api/v2/check-in/desk")
    suspend fun deskReservationCheckIn(@Body body: CheckInQrParam): Response<Unit>

    @POST("/p/common/api/v2/check-in/room")
    suspend fun roomReservationCheckIn(@Body body: CheckInQrParam): Response<Unit>

    /**
     * wayfinderCode is sent as the code query value and URL-encoded by Retrofit; the reply is read
     * as QrDecodeResponse.
     */
    @GET("/p/common/api/v2/qr")
    suspend fun getScanQRDecodeResult(
        @Query("code") wayfinderCode: String
    ): Response<QrDecodeResponse>

    /**
     * The desk wayfinder booking returns a DeskReservationResponse2, while the room booking below
     * returns no body.
     */
    @POST("/p/common/api/v2/qr/wf/book/desk")
    suspend fun wayfinderDeskBooking(
        @Body body: WayFinderParam
    ): Response<DeskReservationResponse2>

    @POST("/p/common/api/v2/qr/wf/book/room")
    suspend fun wayfinderRoomBooking(
        @Body body: WayFinderParam
    ): Response<Unit>
}
