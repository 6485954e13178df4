/*
 * Routes a click to one of several screens, chosen by an integer type code fixed at construction.
 * Each code casts target to one fragment, dialog or activity, then navigates, reports a choice
 * through that screen's callback, or dismisses the screen. The code and the target must agree,
 * because each cast throws ClassCastException on a mismatch. Callbacks run before dismiss(). Any
 * code outside 0 to 9 falls to the ReasonDialog branch.
 */
package io.solrerio.conferencingbooking.presentation.me

import android.view.View
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.SpaceCanvasDialog
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalProcessedFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.RequestFilterStatusBottomSheet
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ReservationActionBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.FilterRoomFullScreenDialog
import io.solrerio.conferencingbooking.presentation.space.bottomsheet.FilterDeskProfileAmenityDialog
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheet
import io.solrerio.conferencingbooking.presentation.space.room.ActionToRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.core.customview.ReasonDialog
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.ReservationType
import io.solrerio.domain.model.RoomApprovalStatus
import io.solrerio.domain.model.RoomReservation
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import ui.dialog.solrerioAlert

/**
 * Fragments and activities both implement View.OnCreateContextMenuListener, so target can hold
 * either, and every branch narrows it with a cast.
 */
class MeDialogClickListener(private val target: View.OnCreateContextMenuListener, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                target as MeFragment
                // The tab index is the ordinal of ReservationType.DESK, so reordering that enum
                // changes which tab opens.
                target.navigateTo(ActionToReservationFragment(selectedTabIndex = ReservationType.DESK.ordinal))
            }

            1 -> {
                target as BookingApprovalProcessedFragment
                BookingApprovalProcessedFragment.showBottomSheetFilter(target)
            }

            2 -> {
                target as RequestFilterStatusBottomSheet
                // Reports APPROVED as the chosen status filter. Code 3 follows the same pattern
                // with CHECK_IN. With no listener set, the sheet still closes.
                target.onStatusSelected?.invoke(RoomApprovalStatus.APPROVED)
                target.dismiss()
            }

            3 -> {
                target as ReservationActionBottomSheetFragment
                target.onActionSelected?.invoke(ReservationActionType.CHECK_IN)
                target.dismiss()
            }

            4 -> {
                target as QuickBookRoomFragment
                target.navigateBack()
            }

            5 -> {
                target as FilterRoomFullScreenDialog
                // A floor is required: without one the user sees an alert and the dialog stays
                // open.
                if (target.viewModel.preferredFloor == null) {
                    solrerioAlert(target.requireActivity(), "", target.getString(R.string.alert_choose_floor))
                        .show()
                } else {
                    val building = target.viewModel.preferredBuilding
                    val floor = target.viewModel.preferredFloor
                    // The values are copied into locals so the null check can smart-cast them. If
                    // only the building is missing, nothing is reported, but the dialog still
                    // closes below.
                    if (building != null && floor != null) {
                        target.onApply?.invoke(
                            building,
                            floor,
                            target.selectedCapacity,
                            target.selectedAmenities.orEmpty()
                        )
                    }
                    target.dismiss()
                }
            }

            6 -> {
                target as FilterDeskProfileAmenityDialog
                // Snapshots the adapter's list so that the loop and the callback see the same
                // items.
                val deskProfiles = target.mAdapter.deskProfiles.toList()
                // With no profiles, deskProfileIds is left as it was. Otherwise it becomes the
                // checked ids, or null when none is checked. For example, profiles 3 and 7 with
                // only 7 checked give [7].
                if (deskProfiles.isNotEmpty()) {
                    val selectedDeskProfileIds = ArrayList<Long>()
                    deskProfiles.forEach {
                        if (it.checked) {
                            selectedDeskProfileIds.add(it.id)
                        }
                    }
                    target.viewModel.deskProfileIds =
                        if (selectedDeskProfileIds.isNotEmpty()) selectedDeskProfileIds.toList() else null
                }
                // The whole list, checked or not, goes to the listener, even when it is empty.
                target.applyListener?.invoke(deskProfiles)
                target.dismiss()
            }

            7 -> {
                target as DeskReservationBottomSheet
                target.dismiss()
            }

            8 -> {
                target as EventCalendarFragment
                val editEvent = target.binding.timelineViewEventCalendar.dataEditEvent
                // Nothing happens unless the timeline holds an event being edited.
                if (editEvent != null) {
                    val startDate =
                        target.mProCalendar.currentMonth.time.toInstant().atZone(ZoneId.of(target.mTimeZone))
                            .toLocalDate()
                    // Hour 24 is mapped to 0 because LocalTime accepts only hours 0 to 23. A
                    // missing slot, hour or minute becomes 0 through orZero. The start keeps the
                    // calendar date unchanged.
                    val startZoneTime = ZonedDateTime.of(
                        startDate,
                        LocalTime.of(
                            if ((editEvent.startSlot?.hour ?: 0) == 24) 0 else editEvent.startSlot?.hour.orZero(),
                            editEvent.startSlot?.minute.orZero()
                        ),
                        ZoneId.of(target.mTimeZone)
                    )
                    // The end uses the same calendar date as the start, or the next date for a 24:00 end.
                    val endDate =
                        target.mProCalendar.currentMonth.time.toInstant().atZone(ZoneId.of(target.mTimeZone))
                            .toLocalDate()
                            .plusDays(if ((editEvent.endSlot?.hour ?: 0) == 24) 1L else 0L)
                    // For example, an end slot of 24:00 gives 00:00 on the next date, while 17:30
                    // gives 17:30 on the same date.
                    val endZonedTime = ZonedDateTime.of(
                        endDate, LocalTime.of(
                            if ((editEvent.endSlot?.hour
                                    ?: 0) == 24
                            ) 0 else editEvent.endSlot?.hour.orZero(),
                            editEvent.endSlot?.minute.orZero()
                        ), ZoneId.of(target.mTimeZone)
                    )

                    // Both ends keep their instant but move to UTC before formatting. For example,
                    // a 09:00 start in a UTC+9 zone is sent as 00:00.
                    val startChosenTimeInUTC = startZoneTime.withZoneSameInstant(ZoneId.of("UTC"))
                    val endChosenTimeInUTC = endZonedTime.withZoneSameInstant(ZoneId.of("UTC"))
                    val formatter = DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern)
                    // Opens room detail with a reservation built here: id 0, editable but not
                    // deletable, no attendees, no check-in, and target.room as its space.
                    target.navigateTo(
                        direction = ActionToRoomDetailFragment(
                            roomDetailType = target.navArgs.roomDetailType,
                            reservation = RoomReservation(
                                id = 0,
                                startTime = startChosenTimeInUTC.format(formatter),
                                endTime = endChosenTimeInUTC.format(formatter),
                                canEdit = true,
                                canDelete = false,
                                checkedIn = false,
                                checkinAvailable = false,
                                checkinRequired = false,
                                maxExtend = 0,
                                numOfAttendee = 0,
                                attendee = emptyList(),
                                space = target.room,
                                hideEventTitle = false,
                                hideEventTitleFromPublic = false
                            )
                        )
                    )
                }
            }

            9 -> {
                target as SpaceRoomDetailActivity
                val canvasHolder = target.vBinding
                // Passes the room and floor to the canvas dialog as arguments under the keys
                // ext_room and ext_floor.
                SpaceCanvasDialog().apply {
                    this.arguments = bundleOf(
                        "ext_room" to target.room,
                        "ext_floor" to target.floor
                    )
                    this.show(target.supportFragmentManager, this.tag)
                }
            }

            else -> {
                // Every other type code, including negative ones, lands here and closes the
                // ReasonDialog.
                target as ReasonDialog
                target.dismiss()
            }

        }
    }
}
