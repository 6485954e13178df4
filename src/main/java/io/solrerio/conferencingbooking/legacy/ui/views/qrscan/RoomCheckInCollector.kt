/*
 * Reacts to a room check-in result. Success opens the general info screen with a success bundle,
 * Failure shows the wrong-QR alert, and other states are ignored.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class RoomCheckInCollector(
  private val fragment: QRScanFragment
) : FlowCollector<Resource<Unit>> {
  override suspend fun emit(value: Resource<Unit>) {
    when (value) {
      is Resource.Success -> {
        // The result bundle carries success true and the checked-in message.
        fragment.openGeneralInfo(
          bundle = fragment.buildResultBundle(
            success = true,
            message = fragment.getString(R.string.success_checked_in_room_booking)
          )
        )
      }
      is Resource.Failure -> {
        val error = fragment.getString(R.string.alert_wrong_check_in_qr_code_space)
        fragment.showAlert(message = error)
      }
      else -> {
      }
    }
  }
}
