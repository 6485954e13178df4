/*
 * Turns a confirmation dialog's yes/no answer into one reservation action. A confirmed answer is
 * routed by event type and then action type to the matching ReservationNav call, which forwards it
 * to the home fragment together with the reservation's id.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.ActionType
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType

class ConfirmationDialogListener1(private val eventType: EventType,
                          private val actionType: ActionType,
                          private val reservationNav: ReservationNav,
                          private val reservation: Reservation,
    ) : (Boolean) -> Unit {
                    override fun invoke(confirmed: Boolean) {
                        // A declined dialog stops here, so ReservationNav is never called.
                        if (!confirmed) return

                        // Pairs not listed below, and event types other than ROOM and DESK, fall
                        // into empty branches and do nothing.
                        when (eventType) {
                            EventType.ROOM -> when (actionType) {
                                // Rooms have no separate cancel call; CANCEL takes the same delete
                                // path as DELETE.
                                ActionType.CANCEL -> reservationNav.onDeleteEventRoom(reservation.id)
                                ActionType.DELETE -> reservationNav.onDeleteEventRoom(reservation.id)
                                ActionType.STOP -> reservationNav.onStopEventRoom(reservation.id)
                                else -> {}
                            }
                            EventType.DESK -> when (actionType) {
                                ActionType.CANCEL -> reservationNav.onCancelEventDesk(reservation.id)
                                ActionType.CHECK_OUT -> reservationNav.onCheckOutEventDesk(reservation.id)
                                else -> {}
                            }
                            else -> {}
                        }
                    }
                }
