/*
 * Starts the room reservation lookup for the last scanned code and hands each emitted result to
 * ReservListCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

internal suspend fun QRScanFragment.getRoomReservList() {
  viewModelQrCode.qrUseCases.getRoomReservListByQr.fetchRoomReservations(
    code = lastScanResult
  ).collect(collector = ReservListCollector(fragment = this))
}
