/*
 * Routes a view click to one of many screen and component actions, picking the branch from an
 * integer action id fixed when the listener is built. Each branch casts the stored target to one
 * concrete activity, fragment, dialog, view or view holder, then works on that object's own fields
 * and callbacks: it finishes activities, dismisses dialogs, invokes listeners, toggles views or
 * navigates. The dispatcher keeps no state beyond its two constructor values, so all effects land
 * on the target. The id and target must be paired correctly when the listener is created, because
 * a mismatched pair fails with a ClassCastException only when the click happens.
 */
package clicklisteners

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.microsoft.identity.client.PublicClientApplication
import com.yubico.yubikit.android.ui.YubiKeyPromptActivity
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ExtendReservationBottomSheet
import io.solrerio.conferencingbooking.legacy.data.remote.request.WorkflowSubmitRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.ui.MultipleAccountCreatedListener
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.ServiceRequestBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonCard
import io.solrerio.conferencingbooking.legacy.ui.components.calendar.CalendarView
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ImageObtainDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.QuickBookDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.VerificationCodeDialog
import io.solrerio.conferencingbooking.legacy.ui.components.image.LinearImageThumbnail
import io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.AutoCompleteColleague
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.CalendarFragment
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventEditActivity
import io.solrerio.conferencingbooking.legacy.ui.views.feedback.FeedbackActivity
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.onboarding.OnboardingActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskAvailabilityCheckActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingListFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceOtherActivity
import io.solrerio.conferencingbooking.legacy.ui.views.roomlocator.RoomLocatorActivity
import io.solrerio.conferencingbooking.legacy.ui.views.settings.SettingsActivity
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.RoomAdapter
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.ActionToDeskReservationWithOrigin
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.ActionToGroupListFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.CustomLocationAndTimeFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.model.DeskReservationArgs
import io.solrerio.conferencingbooking.presentation.login.MainLoginFragment
import io.solrerio.conferencingbooking.presentation.me.ActionToReservationFragment
import io.solrerio.conferencingbooking.presentation.me.MeFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ReservationActionBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.RequestFilterStatusBottomSheet
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.FilterRoomFullScreenDialog
import io.solrerio.conferencingbooking.utils.Const.BookState
import io.solrerio.conferencingbooking.utils.collapse
import io.solrerio.conferencingbooking.utils.expand
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.conferencingbooking.utils.showSoftKeyboard
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.ReservationType
import io.solrerio.domain.model.RoomApprovalStatus
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The target's runtime type must match the branch for actionId; the clicked view itself is only
 * read by branch 12.
 */
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            // Reports cancellation to the caller before closing the prompt, so the caller receives
            // RESULT_CANCELED rather than a result with no data.
            0 -> with(target as YubiKeyPromptActivity) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            1 -> with(target as ExtendReservationBottomSheet) {
                // Collapses the sheet first, then reports a fixed extension: a room reservation
                // gets SIXTY_MIN and a desk reservation gets EIGHT_HOUR, both for the sheet's
                // stored timestamp.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                if (isRoom) {
                    listener?.onExtendRoom(timestamp,
                            ExtendRoomDurationEnum.SIXTY_MIN)
                } else {
                    listener?.onExtendDesk(timestamp,
                            ExtendDeskDurationEnum.EIGHT_HOUR)
                }
            }
            2 -> with(target as ServiceRequestBottomSheet) {
                // Submits only when at least one image is loaded and both text fields are
                // non-empty; otherwise it falls through to show every failing check at once.
                if (loadedImageCount > 0 && binding.locationEditText.text.toString().isNotEmpty() && binding.detailEditText.text.toString().isNotEmpty()) {
                    // Falls back to an empty sub-category when category or its list is null, or
                    // when selectedChipIndex is out of range, for example index 3 on a two-item
                    // list.
                    val subCategory = category?.subCategory?.getOrNull(selectedChipIndex) ?: ""
                    val subject = binding.locationEditText.text.toString().toRequestBody()
                    val details = binding.detailEditText.text.toString().toRequestBody()
                    val categoryRequest = subCategory.toRequestBody()
                    // The return stops the validation messages below from running after a
                    // successful submit.
                    onSubmitRequest?.invoke(WorkflowSubmitRequest(description = details, locationDetail = subject, subCategory = categoryRequest))
                    return
                }
                // Each check below runs independently, so with no images and both fields empty the
                // toast shows and both fields get an error.
                if (loadedImageCount == 0) {
                    Toast.makeText(requireContext(), resources.getString(R.string.upload_warning_minimum), Toast.LENGTH_SHORT).show()
                }
                if (binding.locationEditText.text.toString().isEmpty()) {
                    binding.locationEditText.error = resources.getString(R.string.form_warning_empty)
                }
                if (binding.detailEditText.text.toString().isEmpty()) {
                    binding.detailEditText.error = resources.getString(R.string.form_warning_empty)
                }
            }
            3 -> {
                (target as ButtonCard).onClickCallback?.invoke(target)
            }
            4 -> with(target as CalendarView) {
                // The branch is chosen by the flag's value before it flips: when it is true the
                // arrows hide, the container collapses and the expand icon shows, then the flag
                // becomes false.
                if (monthNameOnly) {
                    prevMonthView.hide()
                    nextMonthView.hide()
                    calendarContainer.collapse()
                    toggleButton.setImageResource(R.drawable.ic_expand)
                } else {
                    prevMonthView.show()
                    nextMonthView.show()
                    calendarContainer.expand()
                    toggleButton.setImageResource(R.drawable.ic_collapse)
                }
                monthNameOnly = !monthNameOnly
                // Runs after the flip so the title reflects the new mode.
                updateMonthTitle()
            }
            5 -> with(target as ConfirmationDialog) {
                // The callback runs before dismissal, so it still sees an attached dialog.
                callback?.invoke(true)
                // Dismissal is skipped when the fragment is not added or is already being removed;
                // state-loss dismissal avoids failing after state has been saved.
                if (isAdded && !isRemoving) {
                    dismissAllowingStateLoss()
                }
            }
            6 -> with(target as ImageObtainDialog) {
                // Passes option 2 to the listener; other option values are produced elsewhere.
                optionListener?.invoke(2)
                dismiss()
            }
            // Reuses the close button's own click handling instead of repeating its logic here.
            7 -> (target as QuickBookDialog).findViewById<View>(R.id.btn_quick_book_dialog_close).performClick()
            8 -> {
                (target as VerificationCodeDialog).dismiss()
            }
            9 -> with(target as LinearImageThumbnail) {
                // Always reports the first image, index 0.
                listener?.onImageSelected(0)
            }
            10 -> with(target as BookTimeView) {
                // Reports the current start time converted to milliseconds as a TIME_FROM change.
                callback?.onTimeChanged(BookTimeView.TimeType.TIME_FROM, timeToMillis(timeFrom))
            }
            11 -> with(target as AutoCompleteColleague) {
                // The icon acts as a clear button only when it shows the close icon; any other
                // icon makes this click do nothing.
                if (iconRes == R.drawable.ic_close_grey) {
                    clearSearch()
                    searchInput.requestFocus()
                    showSoftKeyboard(context, searchInput)
                }
            }
            12 -> with(target as CalendarFragment) {
                // Requires the clicked view to be non-null and tagged with an Int day; otherwise
                // this throws.
                selectedDay = v!!.tag as Int
                selectDay()
            }
            13 -> with(target as EventDetailActivity) {
                finish()
            }
            14 -> with(target as EventEditActivity) {
                finish()
            }
            15 -> with(target as GeneralInfoActivity) {
                val extraData = Intent().apply {
                    // The id is wrapped in a bundle under "ext_id"; it is null when no reservation
                    // is loaded.
                    putExtra("ext_data", bundleOf("ext_id" to reservation?.id))
                }
                setResult(Activity.RESULT_OK, extraData)
                finish()
            }
            16 -> with(target as OnboardingActivity) {
                // Builds a multiple-account client from the raw MSAL config; the result arrives
                // asynchronously through the listener bound to this activity.
                PublicClientApplication.createMultipleAccountPublicClientApplication(this, R.raw.msal_config, MultipleAccountCreatedListener(this))
            }
            17 -> with(target as DeskAvailabilityCheckActivity) {
                finish()
            }
            18 -> with(target as DeskBookingListFragment) {
                val adapter = mAdapter
                // Rebuilds the shown list from allDesks on each click.
                val textToFilter = (vBinding.appBarLayout as EditText).text.toString()
                val filteredList = adapter.filteredDesks
                filteredList.clear()
                val allDesks = adapter.allDesks
                if (allDesks.isNotEmpty()) {
                    // Matching ignores case, so "rm" matches a desk named "RM-12"; an empty query
                    // copies every desk.
                    if (textToFilter.isNotEmpty()) {
                        allDesks.forEach { desk: Desk ->
                            if (desk.name.contains(textToFilter, true)) {
                                filteredList.add(desk)
                            }
                        }
                    } else {
                        filteredList.addAll(allDesks)
                    }
                }
                adapter.updateList()
                // Visibility depends on whether any desks exist at all, not on how many matched
                // the filter.
                if (allDesks.size > 0) {
                    vBinding.titleText.hide()
                    vBinding.toolbar.show()
                } else {
                    vBinding.toolbar.hide()
                    vBinding.titleText.show()
                }
            }
            19 -> (target as FindSpaceActivity).showFilterTimeDialog()
            20 -> FindSpaceOtherActivity.showTimePicker(target as FindSpaceOtherActivity, FindSpaceOtherActivity.ViewMode.TIME_FROM)
            21 -> with(target as RoomLocatorActivity) {
                finish()
            }
            22 -> with(target as SettingsActivity) {
                val intent = Intent(this, FeedbackActivity::class.java)
                // Adds the "ext_data" key with an explicit null bundle.
                intent.putExtra("ext_data", null as Bundle?)
                startActivity(intent)
            }
            23 -> with(target as RoomAdapter.RoomViewHolder) {
                // Does nothing when the holder has no room bound.
                room?.let { onClick?.invoke(it, BookState.LOCATE) }
            }
            24 -> with(target as CustomLocationAndTimeFragment) {
                // Start and end times are written into the shared profile before navigating, so
                // the next screen reads the chosen times.
                quickbookDeskViewModel.profile.startTime = binding.vBookingTime.getStartTime()
                quickbookDeskViewModel.profile.endTime = binding.vBookingTime.getEndTime()
                // With a single desk group the group list is skipped and reservation opens
                // directly; otherwise the list receives the building, floor and origin.
                if (hasSingleDeskGroup) {
                    navigateTo(ActionToDeskReservationWithOrigin("CUSTOM_LOCATION_AND_TIME"))
                } else {
                    navigateTo(ActionToGroupListFragment(DeskReservationArgs(building = locationAndTimeViewModel.building, floor = locationAndTimeViewModel.floor, origin = "CUSTOM_LOCATION_AND_TIME")))
                }
            }
            25 -> {
                val navController = (target as MainLoginFragment).findNavController()
                // Popping up to loginFragment inclusively removes the login screen from the back
                // stack, so pressing back from the org check does not return to it.
                navController.navigate(R.id.checkEmailOrgFragment, null, NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build())
            }
            26 -> with(target as MeFragment) {
                // The reservation type is passed as the enum ordinal, so the receiving screen must
                // read it by position.
                navigateTo(ActionToReservationFragment(ReservationType.ROOM.ordinal))
            }
            27 -> with(target as RequestFilterStatusBottomSheet) {
                // Reports the ALL status and then closes the sheet.
                onStatusSelected?.invoke(RoomApprovalStatus.ALL)
                dismiss()
            }
            28 -> with(target as ReservationActionBottomSheetFragment) {
                // Reports VIEW_LOCATION to the listener before closing the sheet.
                onActionSelected?.invoke(ReservationActionType.VIEW_LOCATION)
                dismiss()
            }
            else -> with(target as FilterRoomFullScreenDialog) {
                dismiss()
            }
        }
    }

}
