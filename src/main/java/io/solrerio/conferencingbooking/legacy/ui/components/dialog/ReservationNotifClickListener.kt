/*
 * Click handler that, when the dialog's onReservationAction is set, invokes it with the stored
 * reservation id and scan type if fcmData is non-null, then dismisses; with no action set, the
 * click does nothing.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.view.View
import io.solrerio.conferencingbooking.utils.Const

class ReservationNotifClickListener(
    private val dialog: ReservationNotifDialog,
    private val reservationId: Long,
    private val scanType: Const.ScanType
) : View.OnClickListener {
    override fun onClick(it: View?) {
        dialog.apply {
            onReservationAction?.let { action ->
                fcmData?.also {
                    action.invoke(reservationId, scanType)
                }
                dismiss()
            }
        }
    }
}
