/*
 * Turns each decoded QR result into a fragment action based on the fragment's scanType. A failure
 * shows a wrong-code alert. A success is sorted by whether sid or did is positive, and then either
 * shows an alert or launches a load in the fragment's lifecycleScope. Null values, null data and
 * other Resource states do nothing.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DecodeQrCollector(
    private val fragment: QRScanFragment
) : FlowCollector<Resource<QrDecodeResponse>?> {
    override suspend fun emit(value: Resource<QrDecodeResponse>?) {
        when (value) {
            is Resource.Failure -> {
                val msg = fragment.getString(R.string.alert_wrong_qr_code)
                fragment.showAlert(msg)
            }

            is Resource.Success -> value.data?.let { result ->
                val isSpaceQr = (result.sid ?: 0) > 0
                val isDeskQr = (result.did ?: 0) > 0
                // Loads are launched rather than awaited, so emit returns at once and the work is
                // cancelled along with the fragment's lifecycle.
                when (fragment.scanType) {
                    Const.ScanType.DESK_CHECK_IN -> when {
                        // Desk check-in accepts only a code with a positive did; any other code
                        // shows an alert instead of loading reservations.
                        !isDeskQr -> fragment.getString(R.string.alert_wrong_check_in_qr_code)
                            .let {
                                fragment.showAlert(it)
                            }

                        else ->
                            fragment.lifecycleScope.launch { loadDeskReservations(fragment) }
                    }

                    Const.ScanType.ROOM_CHECK_IN -> when {
                        !isSpaceQr -> fragment.getString(R.string.alert_wrong_check_in_qr_code_space)
                            .let {
                                fragment.showAlert(it)
                            }

                        else ->
                            fragment.lifecycleScope.launch { fragment.getRoomReservList() }

                    }

                    // Without a scan type the decoded code is ignored
                    null -> Unit

                    else -> if (isSpaceQr) {
                        // For other scan types a positive sid picks room detail; otherwise desk
                        // detail is loaded, whatever did holds.
                        fragment.lifecycleScope.launch { loadRoomDetail(fragment, result) }
                    } else fragment.lifecycleScope.launch {
                        loadDeskDetail(fragment, result)
                    }
                }
            }

            else -> Unit
        }
    }
}
