package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.login.EmailLoginFragment
import io.solrerio.conferencingbooking.presentation.login.MainLoginFragment
import io.solrerio.conferencingbooking.presentation.me.MeFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ExtendReservationBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.roomdetail.dialog.AddParticipantsDialog
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragment
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum
import io.solrerio.domain.model.Participant
import alert.prospaceAlert

/**
 * kind picks the branch, and target is cast to that branch's type. A mismatched pair throws
 * ClassCastException on click. Any kind outside 0–14 falls to the ConfirmDialog branch.
 */
class DeskReservationClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val fragment = target as DeskReservationGroupListFragment
                val origin = fragment.args.location.origin
                fragment.navigateTo(ActionToDeskReservationFromOrigin(origin))
            }
            1 -> {
                val fragment = target as EmailLoginFragment
                fragment.viewModel.companyAlias = ""
                fragment.navigateTo(R.id.action_to_input_alias)
            }
            2 ->  (target as MainLoginFragment).run { connectWithMicrosoft() }
            3 ->  MeFragment.handleClick(target as MeFragment)
            4 -> {
                val dialog = target as ExtendReservationBottomSheetFragment
                if (dialog.isDeskReservation) {
                    dialog.onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.THIRTY_MIN)
                } else {
                    dialog.onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.TWO_HOUR)
                }
                dialog.dismiss()
            }
            5 -> {
                val dialog = target as AddParticipantsDialog
                val ibAddName = dialog.mBinding.etParticipantName.text.toString()
                // The text is added as typed, and empty text still adds a participant.
                dialog.selectedParticipants.add(Participant(personName = ibAddName))
                dialog.participantAdapter.setParticipants(dialog.selectedParticipants)
                val consAddMember = dialog.mBinding.layoutAddMember.root
                consAddMember.gone()
                dialog.mBinding.etParticipantName.setText("")
                // The scroll is posted so it runs after the adapter update above. size - 1 is the
                // participant just added.
                dialog.mBinding.rvParticipants.post {
                    dialog.mBinding.rvParticipants.scrollToPosition(dialog.selectedParticipants.size - 1)
                }
            }
            6 ->  (target as CreateRoomReservationFragment).run { navigateBack() }
            7 ->  FindRoomFragment.handleClick(target as FindRoomFragment)
            8 -> {
                val dialog = target as ChooseLocationDialog
                // Without a floor, only the alert shows and the dialog stays open.
                if (dialog.viewModel.selectedFloor == null) {
                    var confirmDialog = dialog.requireActivity().prospaceAlert("", dialog.getString(R.string.alert_choose_floor))
                    confirmDialog.showAlert()
                } else {
                    // onLocationSelected fires only when both building and floor are set. The
                    // dialog is dismissed either way.
                    dialog.viewModel.selectedBuilding?.let { building ->
                        dialog.viewModel.selectedFloor?.let { floor ->
                            dialog.onLocationSelected?.invoke(building, floor)
                        }
                    }
                    dialog.dismiss()
                }
            }
            9 ->  DeskAvailabilityFragment.handleClick(target as DeskAvailabilityFragment, view)
            10 -> (target as ScheduleFragment).run { navigateTo(ActionOnlyNavDirections(R.id.actionTo_calendarFragment)) }
            11 -> (target as SpaceDeskFragment).run { viewModel.isBuildingLoading.value = true }
            12 -> (target as SpaceRoomDetailFragment).run { navigateBack() }
            13 -> (target as SpaceRoomFragment).run { viewModel.loading.value = true }
            // For kind 14, target must be a () -> Unit.
            14 -> SolrerioToolbar.onBackViewClicked(target as () -> Unit, view)
            else -> ConfirmDialog.onYesClick(target as ConfirmDialog, view)

        }
    }




}
