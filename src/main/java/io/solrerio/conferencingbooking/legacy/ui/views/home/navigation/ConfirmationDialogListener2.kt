package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.HomeReservationAdapter

/**
 * Same dispatch as ConfirmationDialogListener1, but it holds only the reservation id instead of a
 * Reservation.
 */
class ConfirmationDialogListener2(private val eventType: HomeReservationAdapter.EventType,
                          private val actionType: HomeReservationAdapter.ActionType,
                          private val reservationNav: ReservationNav,
                          private val reservationId: Long,
    ) : (Boolean) -> Unit {
                    override fun invoke(confirmed: Boolean) {
                        // Declining returns before either event type is looked at.
                        if (!confirmed) return

                        // ReservationNav exposes no action handlers, so every confirmed action fails here.
                        when (eventType) {
                            // Rooms branch on CANCEL, DELETE and STOP. Other actions do nothing.
                            HomeReservationAdapter.EventType.ROOM -> when (actionType) {
                                HomeReservationAdapter.ActionType.CANCEL -> throw NullPointerException()
                                HomeReservationAdapter.ActionType.DELETE -> throw NullPointerException()
                                HomeReservationAdapter.ActionType.STOP -> throw NullPointerException()
                                else -> {}
                            }
                            // Desks branch on CANCEL and CHECK_OUT only.
                            HomeReservationAdapter.EventType.DESK -> when (actionType) {
                                HomeReservationAdapter.ActionType.CANCEL -> throw NullPointerException()
                                HomeReservationAdapter.ActionType.CHECK_OUT -> throw NullPointerException()
                                else -> {}
                            }
                            else -> {}
                        }
                    }
                }
