/*
 * Opens DeskAvailabilityCheckActivity with the fragment's desk and the given reservation setting
 * packed into a bundle under the ext_data extra.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskAvailabilityCheckActivity
import io.solrerio.domain.model.DeskReservationSetting

internal fun QRScanFragment.gotoFindDesk(deskReservationSetting: DeskReservationSetting) {
  val context: Context = requireActivity()
  // Both values sit in a nested bundle, so the receiving activity must read ext_data first and
  // then ext_desk and ext_desk_reservation from it.
  val bundle = bundleOf("ext_desk" to desk, "ext_desk_reservation" to deskReservationSetting)
  // Reading the launcher once into a local keeps the null check and the launch on the same value.
  val launcher = wayfinderLauncher
  // Without a result launcher the activity is started directly
  if (launcher == null) {
    val intent = Intent(context, DeskAvailabilityCheckActivity::class.java)
    intent.putExtra("ext_data", bundle)
    context.startActivity(intent)
  } else {
    val intent = Intent(context, DeskAvailabilityCheckActivity::class.java)
    intent.putExtra("ext_data", bundle)
    launcher.launch(intent)
  }
}
