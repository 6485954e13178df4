/*
 * Routes a click to one of twelve actions, chosen by the integer mode fixed at construction. The
 * untyped target is cast to the type each mode expects, so if the mode does not match the target's
 * real type, the click throws ClassCastException. Modes 0 to 10 each expect one specific type.
 * Every other mode, negatives included, treats the target as a ConfirmDialog. Several branches
 * hand the clicked view on to a handler, while the schedule and space-room branches build
 * navigation directions inline.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.View
import io.solrerio.conferencingbooking.presentation.roomdetail.dialog.AddParticipantsDialog
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleNavDirections
import io.solrerio.conferencingbooking.presentation.space.room.ActionToEventCalendarFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.runSettingAction
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.core.customview.SolrerioEditText
import io.solrerio.core.extensions.asString
import ui.ViewClickAction

/**
 * Shared click listener; [mode] selects which action runs on [target].
 */
internal class RoomDetailClickDispatcher(
    private val target: Any,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> (target as GuestListAdapter.GuestViewHolder).let { holder ->
                val pos = holder.c(); holder.adapter.currentList.toMutableList().apply { removeAt(pos) }.also(holder.adapter::submitList)
            }
            1 -> (target as RoomDetailFragment).let { f -> with(f) { endOrDeleteMeeting() } }
            2 -> (target as AddParticipantsDialog).let { d -> d.dismiss() }
            3 -> (target as CreateRoomReservationFragment).let { fragment -> CreateRoomReservationFragment.showAddParticipantsDialog(fragment) }
            4 -> (target as FindRoomFragment).let { fragment -> FindRoomFragment.showPreferredLocationDialog(fragment) }
            5 -> (target as ChooseLocationDialog).let { d -> d.dismiss() }
            6 -> (target as DeskAvailabilityFragment).let { fragment -> DeskAvailabilityFragment.handleViewClick(fragment, v) }
            7 -> (target as ScheduleFragment).let { f -> with(f) {
                val time = viewModel.selectedDateTime
                // The current date-time is fetched with argument 5L.
                val currentLocalDateTime = dateFormatter.getCurrentLocalDateTime(5L)
                // With a selected date-time, both values go through replaceDateInLocalDateTime.
                // Without one, the current value is used alone. The result is turned into a string
                // and passed with false.
                navigateTo(ScheduleNavDirections((time?.let { dateFormatter.replaceDateInLocalDateTime(it, currentLocalDateTime) } ?: currentLocalDateTime).asString(), false))
            } }
            // Navigation happens only when room is non-null; otherwise the click does nothing.
            8 -> (target as SpaceRoomDetailFragment).let { f -> with(f) { room?.also { roomInfo -> navigateTo(ActionToEventCalendarFragment(RoomDetailType.CREATE_ROOM_RESERVATION, roomInfo)) } } }
            // Mode 9 passes the clicked view along with the action, so the handler can tell which
            // view fired.
            9 -> (target as ViewClickAction).let { action -> runSettingAction(action, v) }
            10 -> (target as SolrerioEditText).let { et -> SolrerioEditText.handleClick(et, v) }
            else -> (target as ConfirmDialog).let { d -> ConfirmDialog.handleDialogClick(d, v) }
        }
    }
}
