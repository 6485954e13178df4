/*
 * Callbacks to a calendar's host: a chosen time range, with or without a room, or a tapped
 * reservation id.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar

import io.solrerio.conferencingbooking.legacy.domain.model.Room
import java.util.Calendar

interface CalendarListener {

    fun onRoomTimeSelected(from: Calendar, to: Calendar, room: Room?)

    fun onTimeRangeSelected(from: Calendar, to: Calendar)

    fun onReservationSelected(id: Long)
}
