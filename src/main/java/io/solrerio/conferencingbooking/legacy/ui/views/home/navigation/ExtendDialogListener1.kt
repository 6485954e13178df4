/*
 * Handles the choice made in an extend dialog for a given Reservation. getExtendDuration turns the
 * chosen Duration into a length, and a success message is built from that length. Both then go,
 * with the reservation's id, to the room or desk extend call on ReservationNav.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import android.content.Context
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ExtendEventDialog
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType
import io.solrerio.conferencingbooking.utils.getExtendDuration

class ExtendDialogListener1(private val eventType: EventType,
                        private val reservationNav: ReservationNav,
                        private val reservation: Reservation,
                        private val context: Context,
                        ) : (ExtendEventDialog.Duration) -> Unit {
                    override fun invoke(duration: ExtendEventDialog.Duration) {
                        val extended = getExtendDuration(context, duration)
                        // Integer division by 60 gives the number shown in the message, so 1800
                        // shows 30 and 90 is truncated to 1. The undivided value is what gets
                        // passed on.
                        val message = context.getString(R.string.success_extended_event, (extended / 60).toString()) + " " + context.getString(R.string.minutes_uncap)
                        when (eventType) {
                            EventType.ROOM -> {
                                reservationNav.onExtendEventRoom(reservation.id, extended, message)
                            }
                            // Event types other than ROOM and DESK do nothing, although the
                            // message has already been built.
                            EventType.DESK  -> reservationNav.onExtendEventDesk(reservation.id, extended, message)
                            else -> {}
                        }
                    }
                }
