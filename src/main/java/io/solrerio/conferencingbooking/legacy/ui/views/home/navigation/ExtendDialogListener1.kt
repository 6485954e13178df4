package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import android.content.Context
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ExtendEventDialog
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType

/**
 * Callback for the extend dialog. It receives the chosen ExtendEventDialog.Duration for a room or
 * desk reservation.
 */
class ExtendDialogListener1(private val eventType: EventType,
                        private val reservationNav: ReservationNav,
                        private val reservation: Reservation,
                        private val context: Context,
                        ) : (ExtendEventDialog.Duration) -> Unit {
                    /**
                     * Only eventType chooses the branch here.
                     */
                    override fun invoke(duration: ExtendEventDialog.Duration) {
                        // ReservationNav exposes no extend handlers, so both event types fail here.
                        when (eventType) {
                            EventType.ROOM -> {
                                throw NullPointerException()
                            }
                            // Event types other than ROOM and DESK fall through with no effect.
                            EventType.DESK  -> throw NullPointerException()
                            else -> {}
                        }
                    }
                }
