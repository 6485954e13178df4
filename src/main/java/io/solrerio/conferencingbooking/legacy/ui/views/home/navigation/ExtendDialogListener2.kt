package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import android.content.Context
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ExtendEventDialog
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType

/**
 * Same as ExtendDialogListener1, but keyed by reservation id instead of a Reservation.
 */
class ExtendDialogListener2(private val eventType: EventType,
                        private val reservationNav: ReservationNav,
                        private val reservationId: Long,
                        private val context: Context,
                        ) : (ExtendEventDialog.Duration) -> Unit {
                    /**
                     * The branch depends on eventType alone.
                     */
                    override fun invoke(duration: ExtendEventDialog.Duration) {
                        // ReservationNav exposes no extend handlers, so both event types fail here.
                        when (eventType) {
                            EventType.ROOM -> {
                                throw NullPointerException()
                            }
                            // Any other event type does nothing.
                            EventType.DESK  -> throw NullPointerException()
                            else -> {}
                        }
                    }
                }
