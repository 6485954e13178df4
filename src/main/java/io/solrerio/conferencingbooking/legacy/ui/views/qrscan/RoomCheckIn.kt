/*
 * Checks in to the given reservation with the last scanned code and passes each result to
 * RoomCheckInCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation

internal suspend fun QRScanFragment.roomCheckIn(reservation: Reservation) {
  viewModelQrCode.qrUseCases.checkInRoom(
    id = reservation.id,
    code = lastScanResult
  ).collect(collector = RoomCheckInCollector(fragment = this))
}
