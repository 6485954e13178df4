/*
 * Routes clicks from many screens through one listener: kind selects what happens and target
 * supplies the fragment, dialog or function it acts on. Most branches navigate, dismiss a dialog
 * or set a view model flag.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.login.EmailLoginFragment
import io.solrerio.conferencingbooking.presentation.login.MainLoginFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ExtendReservationBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragment
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum
import ui.dialog.solrerioAlert

/**
 * kind picks the branch, and target is cast to that branch's type. A mismatched pair throws
 * ClassCastException on click. Any kind without a branch falls to the ConfirmDialog branch.
 */
class DeskReservationClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val fragment = target as DeskReservationGroupListFragment
                // The origin is read from the fragment's navigation args at click time and
                // forwarded unchanged, possibly null, to the desk reservation action.
                val origin = fragment.navArgs.location.origin
                fragment.navigateTo(ActionToDeskReservationFromOrigin(origin))
            }
            1 -> {
                val fragment = target as EmailLoginFragment
                fragment.viewModel.companyAlias = ""
                fragment.navigateTo(R.id.action_to_input_alias)
            }
            2 ->  (target as MainLoginFragment).run { connectWithMicrosoft() }
            4 -> {
                val dialog = target as ExtendReservationBottomSheetFragment
                // Room reservations extend by THIRTY_MIN, desk reservations by TWO_HOUR; a missing
                // callback is skipped silently, and the sheet is dismissed either way.
                if (dialog.isRoomReservation) {
                    dialog.onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.THIRTY_MIN)
                } else {
                    dialog.onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.TWO_HOUR)
                }
                dialog.dismiss()
            }
            6 ->  (target as CreateRoomReservationFragment).run { navigateBack() }
            8 -> {
                val dialog = target as ChooseLocationDialog
                // Without a floor the alert is shown and the dialog stays open for another choice.
                if (dialog.viewModel.preferredFloor == null) {
                    solrerioAlert(dialog.requireContext(), "", dialog.getString(R.string.alert_choose_floor)).show()
                } else {
                    // The callback fires only when both building and floor are non-null; a null
                    // building still reaches dismiss below without any callback.
                    dialog.viewModel.preferredBuilding?.let { building ->
                        dialog.viewModel.preferredFloor?.let { floor ->
                            dialog.onLocationSelected?.invoke(building, floor)
                        }
                    }
                    // Dismissal comes after the callback, so the callback runs while the dialog is
                    // still attached.
                    dialog.dismiss()
                }
            }
            // An action-only direction is used, so the calendar destination receives no arguments.
            10 -> (target as ScheduleFragment).run { navigateTo(ActionOnlyNavDirections(R.id.actionTo_calendarFragment)) }
            // The value is assigned directly, which LiveData allows only on the main thread, where
            // clicks are delivered.
            11 -> (target as SpaceDeskFragment).run { viewModel.isBuildingLoading.value = true }
            12 -> (target as SpaceRoomDetailFragment).run { navigateBack() }
            13 -> (target as SpaceRoomFragment).run { viewModel.loading.value = true }
            14 -> (target as () -> Unit).invoke()
            else -> (target as ConfirmDialog).run { listener?.invoke(true); dismiss() }

        }
    }




}
