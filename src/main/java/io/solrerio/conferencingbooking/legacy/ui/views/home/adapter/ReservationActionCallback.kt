package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation

/**
 * Same shape as ReservationActionHandler: every invoke throws NullPointerException, whatever the
 * arguments.
 */
internal class ReservationActionCallback(lhs: ReservationViewHolder) :
    (Reservation, ActionType) -> Unit {
    override fun invoke(reservation: Reservation, actionType: ActionType) {
        ReservationViewHolder.UNSET
        throw NullPointerException()
    }
}
