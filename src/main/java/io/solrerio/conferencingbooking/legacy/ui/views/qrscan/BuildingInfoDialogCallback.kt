/*
 * Resumes QR decoding on the fragment whenever invoked, ignoring the Boolean result.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

class BuildingInfoDialogCallback(private val fragment: QRScanFragment): (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        fragment.startQrDecoder()
    }
}
