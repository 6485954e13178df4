/*
 * Handles a view click by running one of the numbered cases 0 to 15, chosen by the integer a, with
 * b and c carrying the two objects that case needs. Each case casts b and c to the types it
 * expects, then toggles selection or visibility state on a dialog, fragment or adapter, or hands
 * data to a callback. Any other number treats b as an optional click lambda and c as its view. The
 * casts run on every click, so a mismatch between a and the supplied objects throws
 * ClassCastException at click time, not at construction.
 */
package com.skydoves.balloon

import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.DialogPreferredLocationBinding as ChooseLocationBinding
import app.binding.EditProfileBinding
import binding.FilterPrefLocationDialogBinding
import io.solrerio.conferencingbooking.databinding.DialogFilterRoomFullScreenBinding as FilterRoomFullScreenBinding
import app.binding.TextCardBinding
import app.binding.VerificationCodeDialogBinding
import adapters.BuildingFloorAdapter as FloorListAdapter
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterPrefLocationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.VerificationCodeDialog
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.InputTextField
import io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword.ForgotPasswordFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.adapter.DeskGroupAdapter
import io.solrerio.conferencingbooking.presentation.calendar.RoomDetailCalendarDialog
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditProfileAFragment
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.BookingApprovalAdapter2
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter.RoomApprovalAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.RoomAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.FilterRoomFullScreenDialog
import io.solrerio.conferencingbooking.presentation.schedule.adapter.RoomReservationAdapter
import io.solrerio.conferencingbooking.presentation.schedule.adapter.ScheduleRoomReservationAdapter
import io.solrerio.conferencingbooking.presentation.space.adapter.RoomCapacityAdapter
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticParams
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.removeSpace
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.enumType.RoomCapacity
import io.solrerio.domain.model.RoomApproval
import io.solrerio.domain.model.RoomInfo
import io.solrerio.domain.model.RoomReservation

/**
 * One listener class serves many screens; a is fixed at construction and selects the case, while b
 * and c are untyped and their meaning depends entirely on a.
 */
class b_2(
  @JvmField val a: Int,
  @JvmField val b: Any?,
  @JvmField val c: Any?,
) : View.OnClickListener {

  /**
   * The clicked view v is read by no case; even the fallback passes c, not v.
   */
  override fun onClick(v: View) {
    when (a) {
      0 -> {
        // b stands for a listener type nothing implements: only null passes, anything else throws.
        if (b != null) throw ClassCastException()
        c as Balloon
      }
      1 -> {
        val binding = b as FilterPrefLocationDialogBinding
        val dialog = c as FilterPrefLocationDialog
        binding.rvDialogFilterPrefLocationInputFloor.hide()
        dialog.toggleBuildingList()
      }
      2 -> {
        val dialog = b as VerificationCodeDialog
        val binding = c as VerificationCodeDialogBinding
        // The typed code goes through removeSpace before it reaches onCodeEntered; when no
        // callback is set the safe call makes the click do nothing.
        dialog.onCodeEntered?.invoke(binding.etCode.text.toString().removeSpace())
      }
      3 -> {
        val fragment = b as ForgotPasswordFragment
        val binding = c as TextCardBinding
        // The email is read from bottomDivider cast to InputTextField, once for the event and once
        // for the listener, so that view must be an InputTextField or both reads throw.
        fragment.analyticsHelper.logEvent(
          AnalyticEvents.EVENT_FORGOT_PASSWORD_SEND,
          bundleOf(
            AnalyticParams.PARAM_EMAIL.value to (binding.bottomDivider as InputTextField).textInputEditText.text.toString(),
          )
        )
        // Selection index 0 is passed with the entered email; with a null listener the analytics
        // event above is still logged.
        fragment.listener?.onSelection(0, (binding.bottomDivider as InputTextField).textInputEditText.text.toString())
      }
      4 -> {
        val viewHolder = b as DeskGroupAdapter.DeskGroupViewHolder
        val adapter = c as DeskGroupAdapter
        val group = viewHolder.deskGroup
        if (group != null) {
          // Zero available desks gives NONE and any other count gives OPEN; for example, 3
          // available desks gives OPEN.
          val actionType =
            if (group.totalAvailableDesks == 0L) DeskGroupAdapter.ActionType.NONE else DeskGroupAdapter.ActionType.OPEN
          val callback = viewHolder.listener
          // Without a listener the click does nothing, and the selection is not updated either.
          if (callback != null) {
            callback(group, actionType)
            // The list is redrawn only when the selection moves, so clicking the already selected
            // group skips notifyDataSetChanged.
            if (adapter.selectedPosition != viewHolder.boundPosition) {
              adapter.selectedPosition = viewHolder.boundPosition
              adapter.notifyDataSetChanged()
            }
          }
        }
      }
      5 -> {
        val adapter = b as FloorListAdapter
        val floor = c as Floor
        // The whole list is redrawn so that both the previously selected floor row and the new one
        // refresh.
        adapter.selectedFloor = floor
        adapter.notifyDataSetChanged()
      }
      6 -> {
        val room = b as RoomInfo?
        val dialog = c as RoomDetailCalendarDialog
        // A null room skips only the callback; the dialog is dismissed either way.
        if (room != null) {
          dialog.onRoomSelected?.invoke(room)
        }
        dialog.dismiss()
      }
      7 -> {
        val fragment = b as EditProfileAFragment
        val binding = c as EditProfileBinding
        // Opening the zone list closes the building and floor lists. The zone view shows only when
        // the flag is on and zoneEmpty is false; for example, toggled on with zoneEmpty true
        // leaves it hidden while zoneListVisible stays true.
        fragment.buildingListVisible = false
        fragment.floorListVisible = false
        fragment.zoneListVisible = !fragment.zoneListVisible
        binding.rvBuilding.visible(false)
        binding.rvFloor.visible(false)
        binding.rvZone.visible(fragment.zoneListVisible && !fragment.zoneEmpty)
      }
      8 -> {
        val viewHolder = b as BookingApprovalAdapter2.ApprovedViewHolder
        val entity = c as RoomApproval
        viewHolder.onActionClicked(entity.id.toString(), ApprovalReservationActionType.REJECT)
      }
      9 -> {
        val entity = b as RoomApproval
        val viewHolder = c as RoomApprovalAdapter.RoomApprovalViewHolder
        // The expanded flag is stored on the entity itself and flipped before the holder redraws
        // from it and the request status.
        entity.isExpanded = !entity.isExpanded
        viewHolder.updateGroupVisibility(entity.isExpanded, entity.requestStatus)
      }
      10 -> {
        val adapter = b as RoomAdapter
        val room = c as RoomInfo
        adapter.onRoomClick(room)
      }
      11 -> {
        val dialog = b as ChooseLocationDialog
        val binding = c as ChooseLocationBinding
        // Toggles the floor list and forces the building list closed; the log records the new flag
        // and the floor adapter's item count.
        dialog.buildingListVisible = false
        dialog.floorListVisible = !dialog.floorListVisible
        Log.d("chooselocationdialog", "expand: ${dialog.floorListVisible}// ${dialog.floorAdapter.currentList.size}")
        binding.rvFloor.visible(dialog.floorListVisible)
        binding.rvBuilding.visible(false)
      }
      12 -> {
        val dialog = b as FilterRoomFullScreenDialog
        val binding = c as FilterRoomFullScreenBinding
        // Toggling the building section clears the floor, amenities and capacity flags, but only
        // the building and floor recycler views are changed here.
        dialog.buildingVisible = !dialog.buildingVisible
        dialog.floorVisible = false
        dialog.amenitiesVisible = false
        dialog.capacityVisible = false
        binding.rvBuilding.visible(dialog.buildingVisible)
        binding.rvFloor.visible(false)
      }
      13 -> {
        val viewHolder = b as RoomReservationAdapter.ReservationViewHolder
        val entity = c as RoomReservation
        // Cases 13 and 14 share this shape, differing only in the action sent: MORE here,
        // VIEW_LOCATION in case 14.
        viewHolder.onItemClicked(entity, ReservationActionType.MORE)
      }
      14 -> {
        val viewHolder = b as ScheduleRoomReservationAdapter.RoomReservationViewHolder
        val entity = c as RoomReservation
        viewHolder.onItemClicked(entity, ReservationActionType.VIEW_LOCATION)
      }
      15 -> {
        val viewHolder = b as RoomCapacityAdapter.RoomCapacityViewHolder
        val adapter = c as RoomCapacityAdapter
        // While the holder has no adapter position, bindingAdapterPosition is NO_POSITION, and
        // such clicks return before currentList is indexed.
        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val capacity = adapter.currentList[position] as RoomCapacity?
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
        // The selection is stored and redrawn before the callback; a null entry at that position
        // makes the !! throw after the selection has already changed.
        adapter.onRoomCapacityClick(capacity!!)
      }
      else -> {
        // Fallback for any other a: b is an optional View-to-Unit lambda. With a null b the safe
        // call skips the invoke, and c is not cast to View at all.
        @Suppress("UNCHECKED_CAST")
        (b as ((View) -> Unit)?)?.invoke(c as View)
      }
    }
  }
}
