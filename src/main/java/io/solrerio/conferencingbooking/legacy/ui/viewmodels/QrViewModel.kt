/*
 * Exposes the outcome of decoding a QR code string as a state flow. decodeQr runs the use case's
 * decode flow on the dispatcher that HasDataSource supplies, and it copies each emission into
 * result, which stays null until the first one arrives.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import app.usecases.QrUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QrViewModel(
    val qrUseCases: QrUseCases,
    private val dispatcher: HasDataSource
) : ViewModel() {
    private val mutableResult = MutableStateFlow<Resource<QrDecodeResponse>?>(null)
    val result = mutableResult.asStateFlow()
    fun decodeQr(code: String) {
        // Each call starts a new coroutine, and earlier collections are not cancelled, so
        // whichever emission lands last is the one result holds.
        viewModelScope.launch(dispatcher.getDataSource()) {
            qrUseCases.decodeQr.decode(code).collect {
                // The value is overwritten, not accumulated, so only the latest Resource is
                // visible.
                mutableResult.value = it
            }
        }
    }
}
