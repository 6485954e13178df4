/*
 * Shows the desks a user can book, filters them by a search box and books the desk picked in a
 * bottom sheet. Tapping a desk opens a sheet. The sheet's action builds a multi-day or
 * single-booking request from the activity-wide quickbook profile and passes it to the view model
 * shared with the parent fragment. Two observed streams drive the screen: the desk list fills the
 * adapter, and the reservation state toggles a loading dialog, an error alert or a success dialog
 * with navigation choices. Search reads the view model's current desk value, so typing before
 * desks arrive passes null to the adapter.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.datetime.DateTimeHelper
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentDeskReservationListBinding
import io.solrerio.conferencingbooking.presentation.space.desk.DeskAdapter
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheet
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateBackToSchedule
import io.solrerio.conferencingbooking.utils.extension.onTextChanged
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.AppUtils as SolrerioUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import javax.inject.Inject
import app.param.CreateDeskReservationParam
import app.param.CreateMultiDaysDeskReservationParam

class DeskReservationListFragment : DeskReservationListFragmentBase() {

    private val binding by viewBinding(FragmentDeskReservationListBinding::bind)

    /**
     * Scoped to the parent fragment so the parent and its other children see the same reservation
     * state; requireParentFragment throws if this fragment has no parent.
     */
    private val deskViewModel: DeskReservationViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        }
    )

    @Inject
    lateinit var dateFormatter: DateTimeHelper

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var deskAdapter: DeskAdapter

    /**
     * Activity-scoped, so it holds the profile, sessions and booking times set on earlier screens
     * of the same activity.
     */
    private val quickbookViewModel: QuickbookDeskViewModel by activityViewModels()

    private val args: DeskReservationFragmentArgs by navArgs()

    /**
     * Lazy so requireContext runs only once the fragment is attached; the same dialog instance is
     * reused for every loading and finish state.
     */
    private val loadingDialog: CancelableDialog by lazy { CancelableDialog(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap builds a fresh bottom sheet for the selected desk.
        deskAdapter = DeskAdapter { selectedDesk ->
            val bottomSheet =
                DeskReservationBottomSheet.newInstance(
                    true,
                    selectedDesk
                )
            bottomSheet.onDeskAction = { desk, isFullDay ->
                // A desk that is free neither at the preferred nor at the current time cannot be booked
                if (desk.isPreferredTimeAvailable || desk.isCurrentTimeAvailable) {
                    // Missing profile times become empty strings rather than null.
                    val startTime = quickbookViewModel.profile.startTime.orEmpty()
                    val endTime = quickbookViewModel.profile.endTime.orEmpty()
                    if (quickbookViewModel.profile.isMultidaysBooking) {
                        // Each selected date is converted from DdSMmmmSyyyy to YyyyHmmHdd with
                        // dateFormatter; a null date list yields an empty one.
                        deskViewModel.createMultiDaysDeskReservation(
                            CreateMultiDaysDeskReservationParam(
                                deskId = desk.id,
                                buildingId = SolrerioUtils.orZero(quickbookViewModel.profile.selectedBuildingId),
                                dates = quickbookViewModel.profile.selectedMultidates.orEmpty()
                                    .map { date ->
                                        dateFormatter.convertFormat(
                                            date,
                                            SolrerioDateFormat.DdSMmmmSyyyy,
                                            SolrerioDateFormat.YyyyHmmHdd,
                                            true
                                        )
                                    },
                                fromTime = startTime,
                                toTime = endTime,
                                timeZone = quickbookViewModel.sessions.timeZone
                            )
                        )
                    } else {
                        // Single bookings use the view model's precomputed bookingTime and
                        // endDateTimeIso, not the profile's start and end strings.
                        deskViewModel.createDeskReservation(
                            CreateDeskReservationParam(
                                deskId = desk.id,
                                startTime = quickbookViewModel.bookingTime,
                                endTime = quickbookViewModel.endDateTimeIso,
                            )
                        )
                    }
                } else {
                    // No request is sent; this branch alone closes the sheet here.
                    bottomSheet.dismiss()
                }
            }
            bottomSheet.show(parentFragmentManager, bottomSheet.tag)
        }
        binding.rvDesk.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = deskAdapter
        }

        // Matches desk names case-insensitively by substring, so an empty term shows every desk
        // again.
        binding.etSearchDesk.onTextChanged { searchTerm ->
            deskAdapter.submitList(
                deskViewModel.availableDesks.value
                    ?.filter { it.name.contains(searchTerm.toString(), ignoreCase = true) }
            )
        }

        // Each new desk list replaces what is shown, so an active search filter is dropped while
        // the search text remains.
        observeData(deskViewModel.availableDesks) {
            deskAdapter.usePreferredTime = true
            deskAdapter.submitList(it)
        }

        observeData(deskViewModel.uiState) {
            when (it) {
                is UIState.OnSuccess -> {
                    val successDialog = SuccessConfirmationDialog.newInstance(
                        message = getString(R.string.desk_successfully_reserved),
                        buttonType = SuccessConfirmationDialog.ButtonType.BOOK_AGAIN
                    ).apply {
                        // Back on the success dialog flags the schedule for refresh before
                        // returning to it.
                        onBackPressedAction = {
                            setFlagToRefreshSchedule()
                            navigateBackToSchedule()
                        }
                        // "Book again" pops to the profile fragment, keeping it, when the origin
                        // matches this string; otherwise it goes back one step.
                        onConfirmAction = {
                            if (deskViewModel.origin == "CUSTOM_LOCATION_AND_TIME") {
                                findNavController().popBackStack(
                                    R.id.deskReservationProfileFragment,
                                    false
                                )
                            } else {
                                navigateBack()
                            }
                        }
                    }
                    // Shown on the child fragment manager so the dialog belongs to this fragment;
                    // the loading dialog is closed right after.
                    successDialog.show(childFragmentManager, successDialog.tag)
                    loadingDialog.dismiss()
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is UIState.OnError -> {
                    // Shows an alert with an empty title and the error text.
                    solrerioAlert(requireContext(), "", it.error).show()
                    loadingDialog.dismiss()
                }
                is UIState.OnLoading -> {
                    // Stays open until a success, empty or error state dismisses it.
                    loadingDialog.show()
                }
            }
        }
    }
}
