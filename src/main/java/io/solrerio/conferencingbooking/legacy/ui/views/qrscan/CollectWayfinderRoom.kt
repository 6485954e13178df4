/*
 * Runs wayFinderBookRoom on the scanned data and hands each emitted result to
 * WayfinderRoomCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

suspend fun QRScanFragment.collectWayfinderRoom(data: String) =
    viewModelQrCode.qrUseCases
        .wayFinderBookRoom(data)
        .collect(WayfinderRoomCollector(this))
