/*
 * Runs row actions that need no yes/no confirmation, using the activity of the fragment that owns
 * the row. DETAIL is passed to the activity as a reservation selection. EXTEND builds a duration
 * dialog whose arguments list four fixed choices, and the chosen duration is passed on together
 * with the row's event type.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ExtendEventDialog
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.CalendarListener
import io.solrerio.conferencingbooking.legacy.ui.views.home.navigation.ExtendDialogListener1
import io.solrerio.conferencingbooking.utils.getDurationEnable

/**
 * reservation action callback of [ReservationViewHolder]: DETAIL opens a room reservation's event
 * detail (the screen loads room reservations); EXTEND offers 15 to 60 minutes, each enabled within
 * the reservation's maxExtend, and the pick goes to ExtendDialogListener1.
 */
internal class ReservationActionHandler(private val holder: ReservationViewHolder) :
    (Reservation, ActionType) -> Unit {
    override fun invoke(reservation: Reservation, actionType: ActionType) {
        val activity = holder.nav.home.requireActivity()
        when (actionType) {
            // The activity must implement CalendarListener, or this cast throws. DETAIL on a desk
            // row does nothing.
            ActionType.DETAIL -> if (holder.eventType == EventType.ROOM) {
                (activity as CalendarListener).onReservationSelected(reservation.id)
            }
            ActionType.EXTEND -> ExtendEventDialog().apply {
                val minutes = activity.getString(R.string.minutes_uncap)
                val timezone = holder.nav.home.sessions.timeZone
                // Builds 15, 30, 45 and 60 minute entries, each labelled with the same minutes
                // text and enabled per getDurationEnable against the reservation in the session
                // time zone. They are passed as an ArrayList under "ext_duration".
                arguments = bundleOf("ext_duration" to arrayListOf(15L, 30L, 45L, 60L).mapTo(ArrayList()) {
                    ExtendEventDialog.Duration(it, minutes, getDurationEnable(it, reservation, timezone))
                })
                // A null selection is ignored, and a chosen duration is handed to a new
                // ExtendDialogListener1.
                onDurationSelected = { it?.let(ExtendDialogListener1(holder.eventType, holder.nav, reservation, activity)) }
                show(activity.supportFragmentManager, tag)
            }
            else -> {}
        }
    }
}
