/*
 * Routes a click to one of ten screen or adapter actions, chosen by the integer action code. Each
 * branch casts target and payload to the types that code expects. It then calls back into the
 * target, starts RoomLocatorActivity or changes the shown fragment. No state is kept between
 * clicks, since everything a branch needs comes from the three constructor values. Any code other
 * than the ten companion constants falls to the last branch, which expects a
 * SpaceRoomDetailFragment and a RoomInfo.
 */
package app.adapter

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import databinding.FragmentDeskBookingBinding as DeskBookingBinding
import io.solrerio.conferencingbooking.databinding.FragmentQuickBookPrefBinding
import io.solrerio.conferencingbooking.databinding.FragmentCreateRoomReservationBinding as RoomReservationBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventEditActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingViewFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.QuickBookPrefFragment
import io.solrerio.conferencingbooking.legacy.ui.views.roomlocator.RoomLocatorActivity
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskGroupAdapter2 as DeskGroupAdapter
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.BookingApprovalAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.ActionToFindRoomFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment
import io.solrerio.conferencingbooking.presentation.schedule.adapter.DeskReservationAdapter
import io.solrerio.conferencingbooking.presentation.schedule.adapter.RoomReservationAdapter
import io.solrerio.conferencingbooking.presentation.space.room.ActionToEventCalendarFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticParams
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.orCurrentTime
import io.solrerio.conferencingbooking.utils.showToastError
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.RoomApproval
import io.solrerio.domain.model.RoomInfo

/**
 * action picks the branch, and target and payload are cast with as inside it. A target or payload
 * that does not match the action throws ClassCastException at click time.
 */
class ActionClickListener(
    val action: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            DESK_GROUP_SELECTED_ACTION -> {
                // Inside with, group and bindingAdapterPosition belong to the holder, and the
                // payload is the adapter that owns it.
                with(target as DeskGroupFilterAdapter.DeskGroupViewHolder) {
                    val adapter = payload as DeskGroupFilterAdapter
                    // Nothing happens unless the holder has a group and the adapter has a
                    // selection callback. The inner it is still the group, because the inner
                    // lambda names its own parameter onSelected.
                    group?.let {
                        adapter.onDeskGroupSelected?.let { onSelected ->
                            onSelected.invoke(it)
                            // Stores the clicked row as selected, then redraws every row so both
                            // the old and the new selection repaint.
                            adapter.selectedPosition = bindingAdapterPosition
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            NAVIGATE_TO_ROOM_SEARCH_ACTION -> {
                with(target as EventEditActivity) {
                    // The room reaches RoomLocatorActivity inside a nested Bundle: the ext_data
                    // extra holds a Bundle whose ext_room entry is the room.
                    val room = payload as Room

                    startActivity(Intent(this, RoomLocatorActivity::class.java).apply {
                        putExtra("ext_data", bundleOf("ext_room" to room))
                    })
                }
            }

            // Same launch as the room-search branch, but a Room is built from the reservation's
            // space first.
            NAVIGATE_TO_ROOM_SEARCH_ACTION_ON_REGISTER -> {
                with(target as EventDetailActivity) {
                    val roomReservation = payload as RoomReservation
                    val space = roomReservation.space

                    // Only id, name, background URL, digitisation, floor and active come from the
                    // space; the remaining arguments are fixed as an empty string, false, 0 and
                    // nulls. With a null space, name becomes empty through orEmpty, while id and
                    // active go through orZero and orFalse.
                    val room = Room(
                        id = space?.id.orZero(),
                        name = space?.name.orEmpty(),
                        displayBackgroundUrl = space?.displayBackgroundUrl,
                        digitisation = space?.digitisation,
                        floor = space?.floor,
                        "",
                        active = space?.active.orFalse(),
                        false,
                        0,
                        null,
                        null,
                        null,
                        null,
                        null
                    )

                    startActivity(Intent(this, RoomLocatorActivity::class.java).apply {
                        putExtra("ext_data", bundleOf("ext_room" to room))
                    })
                }
            }

            EXECUTE_DESK_BOOKING -> {
                with(target as DeskBookingFragment) {
                    val binding = payload as DeskBookingBinding

                    // An out-of-shift time only shows the alert; nothing below runs, so the
                    // arguments stay unchanged.
                    if (!isWithinCustomShift()) {
                        showInvalidTimeAlert()
                    } else {
                        // Both safe calls do nothing when drProfile is null. The times come from
                        // the fragment's own vBinding, while the calendar used below comes from
                        // the payload binding.
                        this.drProfile?.customStartTime =
                            vBinding.btvDeskBooking.timeFrom
                        this.drProfile?.customEndTime =
                            vBinding.btvDeskBooking.timeTo

                        // Every arguments access is a safe call, so with no arguments Bundle these
                        // edits are skipped and the next fragment gets null arguments.
                        arguments?.putParcelable("ext_dr_profile", drProfile)
                        // Moves the origin from ext_origin_src to ext_origin once; after the
                        // removal, a second click reads an empty string and leaves ext_origin as
                        // it is.
                        val origin = arguments?.getString("ext_origin_src", "").orEmpty()
                        if (origin.isNotEmpty()) {
                            arguments?.putString("ext_origin", origin)
                            arguments?.remove("ext_origin_src")
                        }

                        // ext_time is replaced only when both times are positive and differ. For
                        // example, a stored 1000 with the calendar at 2000 becomes 2000, while a
                        // stored 0 stays 0 whatever the calendar holds.
                        val from = arguments?.getLong("ext_time", 0L) ?: 0L
                        if (from > 0 && binding.calviewDeskBooking.currentSelectedTime > 0) {
                            if (from != binding.calviewDeskBooking.currentSelectedTime) {
                                arguments?.putLong(
                                    "ext_time",
                                    binding.calviewDeskBooking.currentSelectedTime
                                )
                            }
                        }

                        analyticsHelper.logEvent(
                            AnalyticEvents.EVENT_DESK_CUSTOM_CONFIRM_BUTTON,
                            bundleOf(
                                AnalyticParams.PARAM_DATE.value to binding.calviewDeskBooking.selectedDates.toLongArray(),
                                AnalyticParams.PARAM_MULTI_DAYS.value to multiDays,
                                AnalyticParams.PARAM_START_TIME.value to drProfile?.customStartTime,
                                AnalyticParams.PARAM_START_TIME.value to drProfile?.customEndTime
                            )
                        )

                        // The replace comes last, so the new fragment sees every edit made above.
                        requireActivity().supportFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.container_desk_booking,
                                DeskBookingViewFragment().apply {
                                    // this@with is the DeskBookingFragment, so the view fragment
                                    // is given the booking fragment's arguments as edited above,
                                    // not its own.
                                    arguments = this@with.arguments
                                },
                                null
                            )
                            .commit()
                    }
                }
            }

            EXECUTE_QUICK_BOOK_SETUP -> {
                with(target as QuickBookPrefFragment) {
                    val binding = payload as FragmentQuickBookPrefBinding
                    // The setup logic lives in QuickBookPrefFragment (its save), and this branch only
                    // passes its binding.
                    saveProfile(binding)
                }
            }

            // Hands the group to the adapter's onGroupInfoClick; this branch does nothing else.
            DESK_GROUP_RULE_INFO -> {
                with(target as DeskGroupAdapter) {
                    val group = payload as DeskGroup
                    onGroupInfoClick(group)
                }
            }

            APPROVE_ROOM_ACTION -> {
                with(target as BookingApprovalAdapter.PendingViewHolder) {
                    val approval = payload as RoomApproval

                    // The approval id is passed in its string form, together with the APPROVE
                    // type.
                    onActionClicked(
                        approval.id.toString(),
                        ApprovalReservationActionType.APPROVE
                    )
                }
            }

            EXECUTE_FIND_ROOM -> {
                with(target as CreateRoomReservationFragment) {
                    val binding = payload as RoomReservationBinding

                    // An end before the start shows a toast and stops here. A null end skips this
                    // check. Otherwise the screen's own find-space action builds the booking time.
                    if (endTime != null && endTime!!.isBefore(startTime)) {
                        showToastError(requireContext(), getString(R.string.invalid_time))
                    } else {
                        // performClick runs tvFindSpace's own click listener, so this path and a
                        // direct tap on that view do the same thing.
                        binding.tvFindSpace.performClick()
                    }
                }
            }

            // Both reservation branches forward to the holder's onItemClicked and differ only in
            // the action type and the payload class.
            RESERVATION_MORE -> {
                with(target as DeskReservationAdapter.DeskReservationViewHolder) {
                    val item = payload as DeskReservation
                    onItemClicked(item, ReservationActionType.MORE)
                }
            }

            RESERVATION_EXTEND -> {
                with(target as RoomReservationAdapter.ReservationViewHolder) {
                    // Fully qualified because the imported RoomReservation is the legacy model,
                    // and this branch needs the domain one.
                    val item = payload as io.solrerio.domain.model.RoomReservation
                    onItemClicked(item, ReservationActionType.EXTEND)
                }
            }

            else -> {
                // Reached by every action code outside 0 to 9. The local payload shadows the
                // property and is the RoomInfo passed, with REQUEST_ROOM_APPROVAL, to the event
                // calendar destination.
                with(target as SpaceRoomDetailFragment) {
                    val payload = payload as RoomInfo
                    navigateTo(
                        ActionToEventCalendarFragment(
                            RoomDetailType.REQUEST_ROOM_APPROVAL,
                            payload
                        )
                    )
                }
            }
        }
    }

    /**
     * The codes are chained by +1, giving 0 through 9 in declaration order, so ON_REGISTER is 1
     * and the plain room search is 2. Inserting a constant shifts every later code, so callers
     * must use the names rather than raw numbers.
     */
    companion object {
        const val DESK_GROUP_SELECTED_ACTION = 0

        const val NAVIGATE_TO_ROOM_SEARCH_ACTION_ON_REGISTER =
            DESK_GROUP_SELECTED_ACTION + 1

        const val NAVIGATE_TO_ROOM_SEARCH_ACTION = NAVIGATE_TO_ROOM_SEARCH_ACTION_ON_REGISTER + 1

        const val EXECUTE_DESK_BOOKING = NAVIGATE_TO_ROOM_SEARCH_ACTION + 1

        const val EXECUTE_QUICK_BOOK_SETUP = EXECUTE_DESK_BOOKING + 1

        const val DESK_GROUP_RULE_INFO = EXECUTE_QUICK_BOOK_SETUP + 1

        const val APPROVE_ROOM_ACTION = DESK_GROUP_RULE_INFO + 1

        const val EXECUTE_FIND_ROOM = APPROVE_ROOM_ACTION + 1

        const val RESERVATION_MORE = EXECUTE_FIND_ROOM + 1

        const val RESERVATION_EXTEND = RESERVATION_MORE + 1
    }
}
