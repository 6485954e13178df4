/*
 * Handles the room reservation lookup. On success it picks a matching reservation and starts a
 * room check-in; otherwise it shows the wrong-QR alert.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ReservListCollector(
  private val fragment: QRScanFragment
) : FlowCollector<Resource<List<Reservation>>> {
  override suspend fun emit(value: Resource<List<Reservation>>) {
    when (value) {
      is Resource.Success ->
        value.data?.let {
          fragment.findReservation(items = it)?.let { reservation ->
            fragment.lifecycleScope.launch {
              fragment.roomCheckIn(reservation = reservation)
            }
          } ?: run {
            val error = fragment.getString(R.string.alert_wrong_check_in_qr_code_space)
            fragment.showAlert(message = error)
          }
        }
      is Resource.Failure, is Resource.Loading -> {
        val error = fragment.getString(R.string.alert_wrong_check_in_qr_code_space)
        fragment.showAlert(message = error)
      }
      else -> Unit
    }
  }
}
