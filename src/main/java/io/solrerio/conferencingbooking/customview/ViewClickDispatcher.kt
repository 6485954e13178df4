/*
 * Dispatches a view click to one of fourteen actions. Each branch casts target and argument to the
 * pair its kind expects, so a mismatch throws ClassCastException at click time. Branches work
 * directly on screen state. They toggle select-all in two amenity filter dialogs and record
 * selected positions in the floor, date and building adapters. Others rewrite fragment arguments
 * before opening desk booking, or forward to time pickers, approval rejection, desk actions, room
 * booking and a reason dialog. Kinds 0 to 12 are matched explicitly, and every other value falls
 * into the ReasonDialog branch.
 */
package io.solrerio.conferencingbooking.customview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FloorFilterAdapter
import io.solrerio.conferencingbooking.databinding.BookingTimeBinding
import databinding.FragmentDeskBookingBinding as DeskBookingBinding
import app.binding.EditProfileBinding
import io.solrerio.conferencingbooking.databinding.FragmentCreateRoomReservationBinding as RoomReservationBinding
import io.solrerio.conferencingbooking.databinding.FragmentScheduleBinding as ScheduleBinding
import app.bindings.RejectApprovalBinding
import app.navigation.DeskBookingLauncher
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterProfileAmenityDialog
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditProfileAFragment
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.BookingApprovalAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.schedule.adapter.DateSelectorAdapter
import io.solrerio.conferencingbooking.presentation.space.adapter.DeskProfileAdapter
import io.solrerio.conferencingbooking.presentation.space.bottomsheet.FilterDeskProfileAmenityDialog
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheet
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.ReasonDialog
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.RoomApproval

// Click listener shared by several screens; `kind` selects which action runs.
class ViewClickDispatcher(
    private val kind: Int,
    private val target: Any,
    private val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (target as CustomBookingTimeView).pickTime(
                    ((argument as BookingTimeBinding)).tvStartTime.text.toString(), true
                )
            }
            1 -> {
                val dialog = target as FilterProfileAmenityDialog
                val clickedView = argument as View
                val adapter = dialog.adapter
                val items = adapter.items
                // Flips every item: if all were selected, all are unchecked, otherwise all are
                // checked. An empty list leaves showCheckboxes and the items unchanged.
                if (adapter.showCheckboxes) {
                    if (items.isNotEmpty()) {
                        for (index in 0 until items.size) {
                            val profile = items[index]
                            profile.checked = false
                            items[index] = profile
                        }
                        adapter.showCheckboxes = false
                        adapter.notifyDataSetChanged()
                    }
                } else if (items.isNotEmpty()) {
                    for (index in 0 until items.size) {
                        val profile = items[index]
                        profile.checked = true
                        items[index] = profile
                    }
                    adapter.showCheckboxes = true
                    adapter.notifyDataSetChanged()
                }
                // The label follows the flag's final value: false shows select_all and true shows
                // unselect_all. With an empty list the flag is unchanged, and the label is still
                // reset to match it.
                val button = dialog.binding.selectAllButton
                val resources = clickedView.context.resources
                button.text = resources.getString(
                    if (!dialog.adapter.showCheckboxes) R.string.select_all else R.string.unselect_all
                )
            }
            2 -> {
                val holder = target as FloorFilterAdapter.FloorViewHolder
                val adapter = argument as FloorFilterAdapter
                val floor = holder.floor
                // The click is ignored when the holder has no floor or no onFloorClick. Otherwise
                // selectedPosition is stored first, so the callback already sees the new
                // selection.
                if (floor != null) {
                    val onFloorClick = holder.onFloorClick
                    if (onFloorClick != null) {
                        adapter.selectedPosition = holder.bindingAdapterPosition
                        onFloorClick(floor)
                    }
                }
            }
            3 -> {
                val fragment = target as DeskBookingFragment
                val binding = argument as DeskBookingBinding
                // The four origin and edit keys are cleared so they are not carried into the new
                // desk booking. The same Bundle then gets the calendar's time, dates and multi-day
                // flag. If arguments is null, every ?. call does nothing and null is passed on.
                fragment.arguments?.remove("ext_edit_zone")
                fragment.arguments?.remove("ext_book_again")
                fragment.arguments?.remove("ext_origin")
                fragment.arguments?.remove("ext_origin_src")
                val calendarView = binding.calviewDeskBooking
                fragment.arguments?.putLong("ext_time", calendarView.currentSelectedTime)
                // The selected dates list becomes a primitive LongArray because Bundle stores
                // arrays that way; for example, a three-date list becomes a three-element array.
                fragment.arguments?.putLongArray("ext_dates", calendarView.selectedDates.toLongArray())
                fragment.arguments?.putBoolean("ext_multi_days", fragment.multiDays)
                val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                DeskBookingLauncher.showDeskBooking(supportFragmentManager, fragment.arguments)
            }
            4 -> {
                val fragment = target as EditProfileAFragment
                val binding = argument as EditProfileBinding
                // Opening or closing the building list always forces the floor and zone lists
                // closed, so after this click at most the building list is visible. The fields are
                // set before the views, so visibility matches the stored state.
                fragment.buildingListVisible = !fragment.buildingListVisible
                fragment.floorListVisible = false
                fragment.zoneListVisible = false
                binding.rvBuilding.visible(fragment.buildingListVisible)
                binding.rvFloor.visible(false)
                binding.rvZone.visible(false)
            }
            5 -> {
                val holder = target as BookingApprovalAdapter.PendingViewHolder
                val approval = argument as RoomApproval
                // The approval id is converted to text and sent with the REJECT action to the
                // holder's handler.
                holder.onActionClicked(approval.id.toString(), ApprovalReservationActionType.REJECT)
            }
            6 -> {
                val fragment = target as CreateRoomReservationFragment
                val binding = argument as RoomReservationBinding
                fragment.showTimePicker(binding.etStartTime, true)
            }
            7 -> {
                val binding = target as ScheduleBinding
                val fragment = argument as ScheduleFragment
                // A null reservation map yields no buildings, so the sheet lists only the show-all
                // entry.
                val buildings = fragment.viewModel.reservationsByBuilding?.keys?.toList() ?: emptyList()
                val selectedPosition = fragment.viewModel.roomReservationCount
                val sheet = binding.bsFilterBuilding
                // The show-all entry sits at index 0, so building keys shift by one; for example,
                // keys [A, B] become [show_all, A, B].
                val items = mutableListOf(sheet.context.getString(R.string.show_all))
                items.addAll(buildings)
                val adapter = sheet.buildingAdapter
                // selectedPosition is set before submitList, so rows bound from the new list use
                // it.
                adapter.selectedPosition = selectedPosition
                adapter.submitList(items)
                sheet.toggle()
            }
            8 -> {
                val holder = target as DateSelectorAdapter.DateViewHolder
                val adapter = argument as DateSelectorAdapter
                val position = holder.bindingAdapterPosition
                // NO_POSITION appears when the holder is not currently bound to a row, for example
                // while it is being removed; such clicks are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    adapter.selectedPosition = position
                    // The whole list is refreshed so both the previous and the new selected rows
                    // redraw before onDateSelected runs.
                    adapter.notifyDataSetChanged()
                    adapter.onDateSelected(position)
                }
            }
            9 -> {
                val holder = target as DeskProfileAdapter.DeskProfileViewHolder
                val adapter = argument as DeskProfileAdapter
                val profile = holder.deskProfile
                // Checking a profile flips it in place and writes it back at the holder's
                // boundPosition. Only that row is redrawn. A null profile or an empty adapter list
                // skips the write.
                if (profile != null) {
                    profile.checked = !profile.checked
                    val position = holder.boundPosition
                    val items = adapter.deskProfiles
                    if (items.isNotEmpty()) {
                        items[position] = profile
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            10 -> {
                val dialog = target as FilterDeskProfileAmenityDialog
                val clickedView = argument as View
                val adapter = dialog.mAdapter
                val items = adapter.deskProfiles
                // This runs the same select-all flip as kind 1, on the desk-profile dialog's
                // adapter with selectionEnabled as the flag. An empty list again leaves both the
                // flag and the items as they are.
                if (adapter.selectionEnabled) {
                    if (items.isNotEmpty()) {
                        for (index in 0 until items.size) {
                            val profile = items[index]
                            profile.checked = false
                            items[index] = profile
                        }
                        adapter.selectionEnabled = false
                        adapter.notifyDataSetChanged()
                    }
                } else if (items.isNotEmpty()) {
                    for (index in 0 until items.size) {
                        val profile = items[index]
                        profile.checked = true
                        items[index] = profile
                    }
                    adapter.selectionEnabled = true
                    adapter.notifyDataSetChanged()
                }
                // The button label is derived from selectionEnabled after the flip, in the same
                // way as in kind 1.
                val button = dialog.vBinding.selectAllButton
                val resources = clickedView.context.resources
                button.text = resources.getString(
                    if (!dialog.mAdapter.selectionEnabled) R.string.select_all else R.string.unselect_all
                )
            }
            11 -> {
                val sheet = target as DeskReservationBottomSheet
                val desk = argument as Desk
                // onDeskAction may be null, but the sheet is dismissed either way.
                sheet.onDeskAction?.invoke(desk, sheet.advanceBook)
                sheet.dismiss()
            }
            12 -> {
                (target as SpaceRoomDetailActivity).showBookDialogCounter(argument as Room)
            }
            else -> {
                (target as ReasonDialog).callListener((argument as RejectApprovalBinding).etReason.text.toString())
            }
        }
    }
}
