/*
 * Checks in to a desk reserved under the last scanned QR text. It fetches the reservations for
 * that text and lets the fragment pick one. When the chosen reservation has an id, it starts a
 * separate check-in flow in the fragment's lifecycle scope, and a successful check-in shows a
 * confirmation dialog. A failed check-in, a missing id, or a Loading or Failure state of the fetch
 * shows the wrong-code alert.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.launch

suspend fun loadDeskReservations(fragment: QRScanFragment) {
    val vm = fragment.viewModelQrCode
    val text = fragment.lastScanResult

    // A Success whose data is null, and any state other than Success, Loading or Failure, produce
    // no alert.
    vm.qrUseCases.getDeskReservListByQr.fetchDeskReservations(text).collect {
        if (it is Resource.Success) {
            it.data?.let { reservations ->
                val id = fragment.findReservation(reservations)?.id
                id?.let {
                    // The check-in runs in its own coroutine, so this collect does not wait for
                    // it, and each Success emission with a found id can start another check-in.
                    fragment.lifecycleScope.launch {
                        // The view model and scanned code are read again when the check-in starts
                        fragment.viewModelQrCode.qrUseCases.checkInDesk(id, fragment.lastScanResult).collect { checkInResource ->
                            when (checkInResource) {
                                is Resource.Success -> {
                                    val confirmation = ConfirmationDialog.createWithDefaults(
                                        fragment.getString(R.string.check_in_successful),
                                        R.drawable.ic_check_circle,
                                        fragment.getString(R.string.close)
                                    )
                                    // The success dialog offers only a close button and can be
                                    // dismissed by tapping outside it (a tap on the button
                                    // dismisses it too). ShowSuccessDeskCheckInDialogListener
                                    // receives its result.
                                    confirmation.showCancelButton = false
                                    confirmation.showConfirmButton = true
                                    confirmation.isDismissible = true
                                    confirmation.callback = ShowSuccessDeskCheckInDialogListener(fragment = fragment)
                                    confirmation.showIfNotAdded(
                                        fragment.requireActivity().supportFragmentManager,
                                        confirmation.tag
                                    )
                                }
                                is Resource.Failure -> fragment.showAlert(fragment.getString(R.string.alert_wrong_check_in_qr_code))
                                else -> Unit
                            }
                        }
                    }
                } ?: fragment.showAlert(fragment.getString(R.string.alert_wrong_check_in_qr_code))
            }
        } else if (it is Resource.Loading || it is Resource.Failure) {
            // Loading is treated like a failure, so the alert can appear while the fetch is still
            // in progress.
            fragment.showAlert(fragment.getString(R.string.alert_wrong_check_in_qr_code))
        }
    }
}
