/*
 * Routes clicks from many screens through a single View.OnClickListener, picking the behaviour by
 * an integer code and casting the stored target to the screen class that code expects. Branches
 * either start another activity with an "ext_data" extra, start the image picker, report a fixed
 * choice to a bottom sheet's callback and dismiss it, reset amenity filters, or hand over to a
 * method on the target. The listener holds only its two constructor values, so the caller must
 * pair each code with the matching target.
 */
package io.solrerio.conferencingbooking.presentation.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.checkbox.MaterialCheckBox
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword.ForgotPasswordActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.presentation.me.MeFragment
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalPendingFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomRequestFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ExtendReservationBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ReservationActionBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.FilterRoomFullScreenDialog
import io.solrerio.conferencingbooking.presentation.scan.ScanFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.space.adapter.DeskProfileAdapter
import io.solrerio.conferencingbooking.presentation.space.adapter.SpaceFilterRoomAmenityAdapter as RoomAmenityFilterAdapter
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragment
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.core.customview.calendar.SolrerioCalendarDialog
import io.solrerio.core.customview.RateDialog
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.RoomAmenity

/** Shared click listener; [type] selects which screen's click handling runs for [target]. */
class DispatchingClickListener(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * Every cast is unchecked, so a mismatched code and target throws ClassCastException on the
     * first click, not at construction; v is read only by the rating branch.
     */
    override fun onClick(v: View?) {
        // Any code outside 0 to 15, negative included, reaches the else branch and treats the
        // target as the calendar dialog.
        when (type) {
            0 -> {
                val fragment = target as MainLoginFragment
                val context: Context = fragment.requireActivity()
                // With no organization selected the id is null and the key still goes into the
                // bundle; the whole bundle travels nested under "ext_data", not as top-level
                // extras.
                val bundle = bundleOf("organization_id" to fragment.viewModel.selectedOrganization?.id)
                val intent = Intent(context, ForgotPasswordActivity::class.java)
                intent.putExtra("ext_data", bundle)
                context.startActivity(intent)
            }

            1 -> {
                // The picker is built from the fragment rather than its activity.
                val fragment = target as MeFragment
                // Cropped image, at most 1 MB and 1080x1080
                ImagePicker.with(fragment)
                    .crop()
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start()
            }

            // Codes 2 and 3 only hand over to the target's own filter-sheet code; code 2 passes
            // the fragment to a function instead of calling a member.
            2 -> BookingApprovalPendingFragment.showRoomFilterSheet(target as BookingApprovalPendingFragment)

            3 -> (target as ReservationsRoomRequestFragment).showFilterSheet()

            4 -> {
                val fragment = target as ExtendReservationBottomSheetFragment
                // A room extension reports SIXTY_MIN and a desk extension EIGHT_HOUR; if the
                // matching callback is unset, nothing is reported.
                if (fragment.isRoomReservation) {
                    fragment.onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.SIXTY_MIN)
                } else {
                    fragment.onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.EIGHT_HOUR)
                }
                // The sheet closes whether or not a callback ran.
                fragment.dismiss()
            }

            5 -> {
                val fragment = target as ReservationActionBottomSheetFragment
                // Code 5 reports VIEW_DETAIL to the optional callback and closes the sheet in
                // every case.
                fragment.onActionSelected?.invoke(ReservationActionType.VIEW_DETAIL)
                fragment.dismiss()
            }

            6 -> {
                val dialog = target as FilterRoomFullScreenDialog
                val adapter: RoomAmenityFilterAdapter = dialog.amenityAdapter
                // Clear every amenity, then report the (now empty) checked selection
                for (amenity: RoomAmenity in adapter.currentList) {
                    amenity.checked = false
                }
                val checked = adapter.currentList.filter { it.checked }
                // Listeners hear of the change before the rows are redrawn.
                adapter.onAmenitiesChanged.invoke(checked)
                // Items were changed in place, so the list itself has no new contents; a full
                // rebind is what makes the rows show the cleared checkboxes.
                adapter.notifyDataSetChanged()
            }

            7 -> (target as ScanFragment).switchFlashLight()

            8 -> {
                val fragment = target as ScheduleFragment
                val context: Context = fragment.requireContext()
                val intent = Intent(context, NotificationActivity::class.java)
                // The cast selects the Bundle overload of putExtra for a bare null, so the extra
                // exists with a null value, the same shape code 11 sends.
                intent.putExtra("ext_data", null as Bundle?)
                context.startActivity(intent)
            }

            9 -> {
                // A row tap is forwarded to the amenity checkbox through performClick, so it
                // toggles and fires the checkbox's own listeners as a direct tap would.
                val holder = target as DeskProfileAdapter.DeskProfileViewHolder
                (holder.binding.chkVhFilterProfileAmenity as MaterialCheckBox).performClick()
            }

            10 -> SpaceDeskFragment.showAmenitiesFilterDialog(target as SpaceDeskFragment)

            11 -> {
                val fragment = target as SpaceFragment
                val context: Context = fragment.requireContext()
                val intent = Intent(context, NotificationActivity::class.java)
                intent.putExtra("ext_data", null as Bundle?)
                context.startActivity(intent)
            }

            12 -> (target as SpaceRoomDetailActivity).finish()

            13 -> {
                val fragment = target as SpaceRoomFragment
                // Code 13 only sets the view model's floorEnabled value; whatever observes it does
                // the rest.
                fragment.viewModel.floorEnabled.value = true
            }

            14 -> {
                val dialog = target as SuccessConfirmationDialog
                // The confirm callback runs only while the dialog is still attached, but dismiss
                // is called either way.
                if (dialog.isAdded) {
                    dialog.onConfirmAction?.invoke()
                }
                dialog.dismiss()
            }

            // Rate Now is recognised by view id; any other view, including a null v, counts as the
            // later choice.
            15 -> (target as RateDialog).run { if (v?.id == R.id.btnRateNow) callRateListener() else callLaterListener() }

            else -> (target as SolrerioCalendarDialog).onSaveClick()
        }
    }

}
