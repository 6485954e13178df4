/*
 * Click action for the create-event bottom sheet: sends the start and end given at construction,
 * with the fragment's room, to the calendar listener if one is set, then clears the user
 * timeline's edit event.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar

import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.CreateEventBottomSheet
import java.util.Calendar

class CalendarBottomSheetAction(
    private val fragment: CalendarFragment,
    private val start: Calendar,
    private val end: Calendar
) : (CreateEventBottomSheet, Long, Long) -> Unit {
    override fun invoke(bottomSheet: CreateEventBottomSheet, startTime: Long, endTime: Long) {
        fragment.calendarListener?.onRoomTimeSelected(start, end, fragment.room)
        fragment.binding.userTimeline.clearEditEvent()
    }
}
