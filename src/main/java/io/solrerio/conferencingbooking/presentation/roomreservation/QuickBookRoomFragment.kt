/*
 * Shows a quick-book confirmation screen for the room described in the navigation args, runs a
 * countdown from the view model, and submits a reservation when the user confirms. Each countdown
 * tick updates the text and progress bar, and a tick at or below zero navigates back, but only
 * while no submission is in progress. Result states from the view model drive a loading dialog. A
 * failure clears the submitting flag and starts a fresh countdown, while success shows a
 * confirmation dialog that leads back to the schedule. The `submitting` flag is shared by the
 * submit action, both countdown observers and the failure branch.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import io.solrerio.conferencingbooking.databinding.FragmentQuickbookRoomBinding
import app.param.CreateRoomReservationParam
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.utils.extension.loadImage
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateBackToSchedule
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.observeFlow
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.viewBinding
import java.time.LocalDateTime
import app.resources.Result2

class QuickBookRoomFragment : QuickBookRoomFragmentBase(R.layout.fragment_quickbook_room),
    ToolbarBinder by ToolBarEventDelegateImpl() {

    private val binding by viewBinding(FragmentQuickbookRoomBinding::bind)
    private val args by navArgs<QuickBookRoomFragmentArgs>()
    private val viewModel by viewModels<QuickBookRoomViewModel>()
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }
    /**
     * Set to true on submit and back to false on failure. While it is true, countdown ticks are
     * ignored, so the screen neither updates the counter nor navigates back away from a pending
     * request.
     */
    private var submitting: Boolean = false

    /**
     * Builds the request from `args.quickBook` and passes the UTC start and end times through
     * unchanged.
     */
    private fun submitReservation() {
        submitting = true
        val roomReservation = CreateRoomReservationParam(
            roomId = args.quickBook.roomId,
            title = args.quickBook.eventTitle,
            description = args.quickBook.description,
            startTime = args.quickBook.startTimeUtc,
            endTime = args.quickBook.endTimeUtc,
            attendee = args.quickBook.attendee,
            hideEventTitle = args.quickBook.hideEventTitle
        )
        viewModel.createRoomReservation(roomReservation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ticks at or below zero show "0" and leave the screen, unless a submission has already
        // started.
        observeFlow(viewModel.startCountDownTimer()) {
            if (it <= 0 && !submitting) {
                with(binding.vCountDownTimer) {
                    tvCountDown.text = "0"
                }
                navigateBack()
                return@observeFlow
            }

            if (!submitting) {
                with(binding.vCountDownTimer) {
                    tvCountDown.text = it.toString()
                    // The bar fills as the count drops. For example, a tick of 30 gives progress
                    // 15.
                    pbCounter.progress = 45 - it
                }
            }
        }

        bindToolbar(findNavController(), binding.toolbar)
        binding.tvRoomName.text = args.quickBook.roomName
        // Joins the "fits" string and the capacity with a single space.
        binding.tvRoomCapacity.text = "%s %s".format(getString(R.string.fits), args.quickBook.capacity)
        binding.tvRoomLocation.text = args.quickBook.location
        binding.tvBookingTime.text = args.quickBook.bookingTime
        // Amenities are joined with a bare comma and no space, and an empty list gives empty text.
        binding.tvAmenities.text = args.quickBook.amenities.joinToString(",")
        binding.tvNotes.text = args.quickBook.notes
        binding.ivRoomImage.loadImage(args.quickBook.roomImgUrl)

        binding.tvCancel.setOnClickListener {
            this.navigateBack()
        }

        binding.tvQuickbook.setOnClickListener {
            this.submitReservation()
        }

        // `Empty` shows the loading dialog, `Idle` hides it, and `Failure` and `Success` hide it
        // before their own handling.
        observeData(viewModel.result) { result ->
            when (result) {
                is Result2.Empty -> {
                    loadingDialog.show()
                }

                is Result2.Idle -> {
                    loadingDialog.dismiss()
                }

                is Result2.Failure -> {
                    // reset
                    submitting = false
                    // The view model's `startTime` is set to now before a new countdown flow is
                    // requested and observed. That observer uses the same tick handling as the
                    // first one.
                    viewModel.startTime = LocalDateTime.now()
                    observeFlow(viewModel.startCountDownTimer()) {
                        if (it <= 0 && !submitting) {
                            with(binding.vCountDownTimer) {
                                tvCountDown.text = "0"
                            }
                            navigateBack()
                            return@observeFlow
                        }

                        if (!submitting) {
                            with(binding.vCountDownTimer) {
                                tvCountDown.text = it.toString()
                                pbCounter.progress = 45 - it
                            }
                        }
                    }

                    loadingDialog.dismiss()
                    // If the error or its message is null, `toString()` makes the toast show the
                    // text "null".
                    Toast.makeText(
                        requireContext(), result.error?.message.toString(), Toast.LENGTH_SHORT
                    ).show()
                }

                is Result2.Success -> {
                    loadingDialog.dismiss()
                    val dialog = SuccessConfirmationDialog.newInstance(
                        getString(R.string.event_success_created),
                        SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
                    )
                    // Dismissing the dialog with back sets the refresh flag before navigating, so
                    // the schedule screen reloads.
                    dialog.onBackPressedAction = {
                        setFlagToRefreshSchedule()
                        navigateBackToSchedule()
                    }
                    // The dialog is shown on the activity's fragment manager rather than this
                    // fragment's child manager.
                    dialog.show(requireActivity().supportFragmentManager, dialog.tag)
                }
            }
        }
    }
}
