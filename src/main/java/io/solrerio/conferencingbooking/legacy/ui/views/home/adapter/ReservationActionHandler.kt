package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation

/**
 * reservation action callback of [ReservationViewHolder]; it always throws
 */
internal class ReservationActionHandler(lhs: ReservationViewHolder) :
    (Reservation, ActionType) -> Unit {
    /**
     * Neither argument nor the holder passed to the constructor is read before the throw.
     */
    override fun invoke(reservation: Reservation, actionType: ActionType) {
        ReservationViewHolder.UNSET
        throw NullPointerException()
    }
}
