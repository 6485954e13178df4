/*
 * Suspends while feeding the view model's decoded QR results to DecodeQrCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

suspend fun QRScanFragment.collectDecodeQr() {
    viewModelQrCode
        .result
        .collect(DecodeQrCollector(this))
}
