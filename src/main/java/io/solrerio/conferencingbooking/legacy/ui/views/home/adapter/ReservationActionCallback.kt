/*
 * Looks up a confirmation text from the row's current event type and the requested action. When
 * one exists, it opens a confirmation dialog over the hosting fragment's activity and hands the
 * listener the row's navigation and the reservation.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.views.home.navigation.ConfirmationDialogListener1
import io.solrerio.conferencingbooking.utils.confirmMessage

/**
 * Asks to confirm a row's action (cancel, delete, check out, end); a yes runs it through
 * ConfirmationDialogListener1.
 */
internal class ReservationActionCallback(private val holder: ReservationViewHolder) :
    (Reservation, ActionType) -> Unit {
    /**
     * Reads eventType from the holder at click time, so it reflects the row's latest bind.
     */
    override fun invoke(reservation: Reservation, actionType: ActionType) {
        val message = confirmMessage(holder.eventType, actionType)
        // An action without a confirmation text returns here and is not run at all.
        if (message == ReservationViewHolder.UNSET) return
        val activity = holder.nav.home.requireActivity()
        // The message is a string resource ID, resolved through the activity before the dialog is
        // created.
        ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(activity.getString(message),
            callback = ConfirmationDialogListener1(holder.eventType, actionType, holder.nav, reservation))
            .apply { showIfNotAdded(activity.supportFragmentManager, dialogTag) }
    }
}
