/*
 * Shows a building floor plan with its desks and lets the user reserve a tapped desk. On view
 * creation the desk canvas gets a listener, and two observers are registered on the parent-scoped
 * reservation view model. Floor plan data loads the plan image through Glide into a target that
 * also receives the desks and occupied desks. Tapping a desk opens a bottom sheet whose action
 * builds a single-day or multi-day reservation request from the activity-scoped quickbook state.
 * The resulting UI state then drives the loading dialog, the success dialog or the error alert.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import app.datetime.DateTimeHelper
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.DeskCanvas
import io.solrerio.conferencingbooking.databinding.FragmentDeskReservationFloorplanBinding
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheet
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog.ButtonType
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateBackToSchedule
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.AppUtils as SolrerioUtils
import io.solrerio.core.extensions.delayed
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.Desk
import javax.inject.Inject
import app.param.CreateDeskReservationParam
import app.param.CreateMultiDaysDeskReservationParam

@AndroidEntryPoint
class DeskReservationFloorplanFragment : DeskReservationFloorplanFragmentBase() {

    val binding by viewBinding(FragmentDeskReservationFloorplanBinding::bind)

    /**
     * Scoped to the parent fragment, so this fragment reads the same instance as any other child
     * of that parent that asks with the same owner.
     */
    private val viewModel: DeskReservationViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Activity-scoped, so it holds the profile, booking times and session time zone already set by
     * earlier screens in the flow.
     */
    private val quickbookDeskViewModel: QuickbookDeskViewModel by activityViewModels()

    /**
     * Created on first use, which needs an attached context; the same instance is shown and
     * dismissed for every state change.
     */
    private val loadingDialog: CancelableDialog by lazy { CancelableDialog(requireContext()) }

    @Inject
    lateinit var dateFormatter: DateTimeHelper

    /**
     * Blank touches and missing data are ignored; only desk selection and focus moves act.
     */
    private val deskGroupListener = object : DeskCanvas.GroupDeskListener {
        override fun onBlankTouched() {}

        override fun onNoData() {}

        override fun onDeskSelected(desk: Desk) {
            val bottomSheet = DeskReservationBottomSheet.newInstance(true, desk)
            // The lambda's own desk parameter shadows the tapped desk. Booking goes ahead if
            // either availability flag is true; otherwise the sheet is only dismissed.
            bottomSheet.onDeskAction = { desk, _ ->
                if (desk.isPreferredTimeAvailable || desk.isCurrentTimeAvailable) {
                    val profile = quickbookDeskViewModel.profile
                    // The profile's multi-day flag picks the request type; both branches hand the
                    // request to the view model, whose state change is handled by the uiState
                    // observer.
                    if (profile.isMultidaysBooking) {
                        val multiDaysParam = CreateMultiDaysDeskReservationParam(
                            deskId = desk.id,
                            buildingId = SolrerioUtils.orZero(profile.selectedBuildingId),
                            dates = profile.selectedMultidates?.map {
                                // Each selected date string is rewritten from the day-month-year
                                // pattern to the year-first pattern; a null date list becomes an
                                // empty list.
                                dateFormatter.convertFormat(
                                    it,
                                    SolrerioDateFormat.DdSMmmmSyyyy,
                                    SolrerioDateFormat.YyyyHmmHdd,
                                    true
                                )
                            } ?: emptyList(),
                            fromTime = profile.startTime,
                            toTime = profile.endTime,
                            timeZone = quickbookDeskViewModel.sessions.timeZone
                        )
                        viewModel.createMultiDaysDeskReservation(multiDaysParam)
                    } else {
                        // Single-day bookings take their start and end from the quickbook view
                        // model, not from the profile.
                        val param = CreateDeskReservationParam(
                            deskId = desk.id,
                            startTime = quickbookDeskViewModel.bookingTime,
                            endTime = quickbookDeskViewModel.endDateTimeIso
                        )
                        viewModel.createDeskReservation(param)
                    }
                } else {
                    bottomSheet.dismiss()
                }
            }
            bottomSheet.show(parentFragmentManager, bottomSheet.tag)
        }

        override fun onFocusMoved(x: Float, y: Float) {
            delayed(50) {
                // Both coordinates are shifted by 300 and negated before panning, so focus at
                // (100, 200) pans to (-400, -500), after a 50 ms delay.
                binding.zoomLayoutDesk.panTo(-(x + 300), -(y + 300), true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.vCanvasDesk.setGroupDeskListener(deskGroupListener)
        val progressBar = binding.vLoading
        // The spinner is hidden once the first floor plan data arrives, right after the image
        // request is queued rather than when the bitmap finishes loading.
        progressBar.visible()
        observeData(viewModel.deskReservationData) {
            val (floorplan, desks, occupiedDesks) = it
            Glide.with(requireContext()).asBitmap().load(floorplan.floorPlanUrl)
                .apply(
                    RequestOptions()
                        .override(binding.root.width * 2, binding.root.width * 2)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(
                    FloorplanBitmapTarget(
                        this,
                        desks,
                        occupiedDesks
                    )
                )
            binding.vLoading.gone()
        }

        observeData(viewModel.uiState) {
            when (it) {
                is UIState.OnSuccess -> {
                    val dialog = SuccessConfirmationDialog
                        .newInstance(
                            message = getString(R.string.desk_successfully_reserved),
                            buttonType = ButtonType.BOOK_AGAIN
                        )
                        .apply {
                            // Backing out of the success dialog flags the schedule for refresh and
                            // returns to it.
                            onBackPressedAction = {
                                this.setFlagToRefreshSchedule()
                                this.navigateBackToSchedule()
                            }
                            onConfirmAction = {
                                if (viewModel.origin == "CUSTOM_LOCATION_AND_TIME") {
                                    this.findNavController()
                                        .popBackStack(
                                            R.id.deskReservationProfileFragment,
                                            false
                                        )
                                } else {
                                    this.navigateBack()
                                }
                            }
                        }
                    dialog.show(childFragmentManager, dialog.tag)

                    // The loading dialog is closed on every terminal state so it never stays above
                    // the result.
                    loadingDialog.dismiss()
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is UIState.OnLoading -> {
                    loadingDialog.show()
                }
                is UIState.OnError -> {
                    // Errors show with an empty title and the state's error text as the message.
                    solrerioAlert(
                        context = requireContext(),
                        title = "",
                        message = it.error
                    ).show()

                    loadingDialog.dismiss()
                }
            }
        }
    }
}
