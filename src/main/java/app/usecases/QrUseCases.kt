/*
 * Bundles seven QR use cases into one value that callers receive together. They cover desk and
 * room check-in, QR decoding, reservation lists looked up by QR, and way-finder booking.
 */
package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.qr.CheckInDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.qr.CheckInRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.qr.DecodeQrUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.qr.GetDeskReservListByQrUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.qr.GetRoomReservListByQrUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.qr.WayFinderBookDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.qr.WayFinderBookRoomUseCase

/**
 * All seven properties feed the generated equals, hashCode and toString. Declaration order fixes
 * component1 to component7, so reordering properties changes destructuring positions.
 */
data class QrUseCases(
    val checkInDesk: CheckInDeskUseCase,
    val checkInRoom: CheckInRoomUseCase,
    val decodeQr: DecodeQrUseCase,
    val getDeskReservListByQr: GetDeskReservListByQrUseCase,
    val getRoomReservListByQr: GetRoomReservListByQrUseCase,
    val wayFinderBookDesk: WayFinderBookDeskUseCase,
    val wayFinderBookRoom: WayFinderBookRoomUseCase
)
