/*
 * Reacts to a Duration picked in the extend dialog when only the reservation id is at hand.
 * getExtendDuration turns the Duration into a length and a success text is built from it.
 * ReservationNav then receives the id, the length and the text through its room or desk extend
 * call.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.navigation

import android.content.Context
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ExtendEventDialog
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType
import io.solrerio.conferencingbooking.utils.getExtendDuration

class ExtendDialogListener2(private val eventType: EventType,
                        private val reservationNav: ReservationNav,
                        private val reservationId: Long,
                        private val context: Context,
                        ) : (ExtendEventDialog.Duration) -> Unit {
                    override fun invoke(duration: ExtendEventDialog.Duration) {
                        val extended = getExtendDuration(context, duration)
                        // The text shows extended / 60 using whole-number division, so 3600 gives
                        // 60, followed after a space by the separate minutes string.
                        val message = context.getString(R.string.success_extended_event, (extended / 60).toString()) + " " + context.getString(R.string.minutes_uncap)
                        // Event types other than ROOM and DESK are ignored.
                        when (eventType) {
                            EventType.ROOM -> {
                                reservationNav.onExtendEventRoom(reservationId, extended, message)
                            }
                            EventType.DESK  -> reservationNav.onExtendEventDesk(reservationId, extended, message)
                            else -> {}
                        }
                    }
                }
