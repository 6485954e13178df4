/*
 * A callback taking a Boolean that calls onDataLoaded on the fragment's homeListener and does
 * nothing when none is set.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

class ShowSuccessDeskCheckInDialogListener(
  private val fragment: QRScanFragment
) : Function1<Boolean, Unit> {
  override fun invoke(p1: Boolean) {
    fragment.homeListener?.onDataLoaded()
  }
}
