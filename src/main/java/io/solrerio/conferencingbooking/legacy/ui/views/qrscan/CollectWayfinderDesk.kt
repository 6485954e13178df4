/*
 * Runs wayFinderBookDesk on the scanned data and hands each emitted result to
 * WayfinderDeskCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

suspend fun QRScanFragment.collectWayfinderDesk(data: String) =
    viewModelQrCode.qrUseCases
        .wayFinderBookDesk(data)
        .collect(WayfinderDeskCollector(this))
