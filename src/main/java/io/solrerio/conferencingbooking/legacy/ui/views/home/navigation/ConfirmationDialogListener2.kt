/*
 * Acts on a confirmation dialog's answer for a reservation known only by its id. When the answer
 * is yes, the event type and action type pick one ReservationNav call, as in
 * ConfirmationDialogListener1, and the id is passed through unchanged.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.ActionType
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType

class ConfirmationDialogListener2(private val eventType: EventType,
                          private val actionType: ActionType,
                          private val reservationNav: ReservationNav,
                          private val reservationId: Long,
    ) : (Boolean) -> Unit {
                    override fun invoke(confirmed: Boolean) {
                        // Declining leaves the reservation untouched; no call is made.
                        if (!confirmed) return

                        when (eventType) {
                            EventType.ROOM -> when (actionType) {
                                // For rooms, CANCEL and DELETE both end in onDeleteEventRoom.
                                ActionType.CANCEL -> reservationNav.onDeleteEventRoom(reservationId)
                                ActionType.DELETE -> reservationNav.onDeleteEventRoom(reservationId)
                                ActionType.STOP -> reservationNav.onStopEventRoom(reservationId)
                                else -> {}
                            }
                            // Desks accept only CANCEL and CHECK_OUT; any other action for a desk
                            // is ignored, as are event types other than ROOM and DESK.
                            EventType.DESK -> when (actionType) {
                                ActionType.CANCEL -> reservationNav.onCancelEventDesk(reservationId)
                                ActionType.CHECK_OUT -> reservationNav.onCheckOutEventDesk(reservationId)
                                else -> {}
                            }
                            else -> {}
                        }
                    }
                }
