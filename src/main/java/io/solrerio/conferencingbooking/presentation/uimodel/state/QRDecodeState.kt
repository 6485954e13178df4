/*
 * Sealed states for decoding a QR code, with OnSuccess carrying the QrDecode result and OnError a
 * message string.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import booking2.QrDecode

sealed class QRDecodeState {
    object OnLoading : QRDecodeState()
    data class OnSuccess(val data: QrDecode) : QRDecodeState()
    object OnEmpty : QRDecodeState()
    data class OnError(val error: String) : QRDecodeState()
}
