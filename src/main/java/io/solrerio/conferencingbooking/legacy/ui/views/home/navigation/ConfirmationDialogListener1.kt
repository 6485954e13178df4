package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.ActionType
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType

/**
 * Callback for a yes/no confirmation dialog on a home-screen reservation. It picks a branch from
 * the event type and then the action type.
 */
class ConfirmationDialogListener1(private val eventType: EventType,
                          private val actionType: ActionType,
                          private val reservationNav: ReservationNav,
                          private val reservation: Reservation,
    ) : (Boolean) -> Unit {
                    override fun invoke(confirmed: Boolean) {
                        // A declined dialog returns at once, whatever the event or action type.
                        if (!confirmed) return

                        // ReservationNav exposes no action handlers, so every confirmed action fails here.
                        when (eventType) {
                            // Rooms branch only on CANCEL, DELETE and STOP. Any other action ends
                            // with no effect.
                            EventType.ROOM -> when (actionType) {
                                ActionType.CANCEL -> throw NullPointerException()
                                ActionType.DELETE -> throw NullPointerException()
                                ActionType.STOP -> throw NullPointerException()
                                else -> {}
                            }
                            // Desks branch only on CANCEL and CHECK_OUT.
                            EventType.DESK -> when (actionType) {
                                ActionType.CANCEL -> throw NullPointerException()
                                ActionType.CHECK_OUT -> throw NullPointerException()
                                else -> {}
                            }
                            else -> {}
                        }
                    }
                }
