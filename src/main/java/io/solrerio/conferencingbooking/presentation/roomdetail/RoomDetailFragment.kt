/*
 * Shows one room reservation, passed in as a navigation argument, and sets itself up for the
 * detail type it is given: viewing, editing, creating, or any other type, which is treated as a
 * room request. onViewCreated runs in a fixed order. It first sets the visibility, enabled state
 * and listeners for the mode, then fills the fields from the reservation. Next it seeds the
 * participant list and subscribes to five view-model state streams, which all share one loading
 * dialog. Last, it installs a back-press handler. The inner listener classes and helper methods
 * turn taps into view-model calls. Save builds create or update params from the date and time
 * text, converted to ISO. Cancel and end either end or delete the meeting, depending on whether
 * its start time has passed. The chosen attendees live in viewModel.participants, and the
 * signed-in user is only added to the displayed list.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import app.param.CreateRoomReservationParam
import app.param.UpdateRoomReservationParam
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import androidx.core.content.ContextCompat
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ExtendReservationBottomSheet
import io.solrerio.conferencingbooking.databinding.FragmentRoomDetailBinding
import io.solrerio.conferencingbooking.presentation.roomdetail.dialog.AddParticipantsDialog
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.presentation.uimodel.state.ExtendRoomReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UpdateRoomReservationState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.loadImage
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateBackToSchedule
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.showDatePicker
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.showTimePicker
import io.solrerio.core.extensions.viewBinding
import app.datetime.DateTimeHelper
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.Participant
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import app.resources.Result2
import javax.inject.Inject

/**
 * Toolbar behaviour comes from ToolBarEventDelegateImpl through Kotlin interface delegation, which
 * is where bindToolbar, called in onViewCreated, is implemented.
 */
class RoomDetailFragment : RoomDetailFragmentBase(R.layout.fragment_room_detail), ToolbarBinder by ToolBarEventDelegateImpl() {

    /**
     * Backed by the view-binding delegate, so it is only usable while the fragment has a view,
     * from onViewCreated onward.
     */
    internal val binding: FragmentRoomDetailBinding by viewBinding(FragmentRoomDetailBinding::bind)
    internal val navArgs by navArgs<RoomDetailFragmentArgs>()
    internal val viewModel: RoomDetailViewModel by viewModels()
    /**
     * One lazily created dialog is shared by every state observer below. Each observer shows it on
     * its loading state and dismisses it on every other state, so the observers must keep pairing
     * show and dismiss.
     */
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }
    /**
     * Adapter for the participant chips. It is created on first use and fed by both the initial
     * seeding and the add-participants dialog.
     */
    internal val guestAdapter: GuestListAdapter by lazy { GuestListAdapter(false) }

    /**
     * Injected store for the signed-in user, locale and timezone. It must be injected before
     * onViewCreated reads it, or the lateinit access throws.
     */
    @Inject
    lateinit var sessions: SharedPreferencesStore

    @Inject
    lateinit var dateFormatter: DateTimeHelper

    /**
     * HH:mm text of the reservation's start and end, computed in onViewCreated and used only as
     * the initial text of the two time views.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Shows a confirm-only success dialog. Its back action depends on the mode: view mode simply
     * pops back, while every other mode flags the schedule for refresh and returns to it.
     */
    private fun showSuccessDialog(message: String) {
        with(
            SuccessConfirmationDialog.newInstance(
                message = message,
                buttonType = SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
            )
        ) {
            onBackPressedAction = {
                if (navArgs.roomDetailType != RoomDetailType.VIEW_ROOM_RESERVATION) {
                    this@RoomDetailFragment.setFlagToRefreshSchedule()
                    this@RoomDetailFragment.navigateBackToSchedule()
                } else {
                    this@RoomDetailFragment.navigateBack()
                }
            }
            // Shown on the child fragment manager, so the dialog is tied to this fragment's
            // lifecycle.
            show(this@RoomDetailFragment.childFragmentManager, tag)
        }
    }

    /**
     * The mode branch must run before the values are filled in and before
     * setupEditReservationListener. That is because setupEditReservationListener only attaches the
     * time listeners to views the branch left clickable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolbar(findNavController(), binding.toolbar)

        when (navArgs.roomDetailType) {
            RoomDetailType.VIEW_ROOM_RESERVATION -> {
                // The creator label is shown only when the creator's email equals the signed-in
                // user's email. Because Kotlin's == treats two nulls as equal, a missing creator
                // email together with a missing user email also shows the label.
                binding.toolbar.setTitle(
                    if (navArgs.reservation?.creator?.email == sessions.user?.email) {
                        getString(R.string.home_item_eventcreator)
                    } else {
                        ""
                    }
                )
                // View mode is read-only: title, date, description and times are locked, and
                // saving is hidden.
                binding.etTitle.setEnable(false)
                binding.etDate.setEnable(false)
                binding.btnSaveOrSubmit.gone()
                // Only the creator, matched by email, gets the cancel button.
                if (navArgs.reservation?.creator?.email == sessions.user?.email) {
                    binding.btnCancel.visible()
                } else {
                    binding.btnCancel.gone()
                }
                bindHideEventTitle()
                binding.tvAddParticipants.gone()
                binding.rvParticipants.gone()
                binding.tvParticipants.visible()
                binding.tvParticipants.setText(navArgs.reservation?.attendee?.map { it.email }?.joinToString(", "))

                binding.tvStartTime.setClickable(false)
                binding.tvEndTime.setClickable(false)
                binding.vTime.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_100
                    )
                )

                // Scheduled-by is hidden when the creator's name is null or empty.
                if (navArgs.reservation?.creator?.name.isNullOrEmpty())
                    binding.etScheduledBy.gone()

                binding.etDesc.setEnabled(false)
                // Still called in view mode so that the buttons and the date get handlers. The
                // time views were made non-clickable above, so their listeners are skipped.
                setupEditReservationListener()
            }
            RoomDetailType.EDIT_ROOM_RESERVATION -> {
                binding.toolbar.setTitle(
                    if (navArgs.reservation?.creator?.email == sessions.user?.email) {
                        getString(R.string.home_item_eventcreator)
                    } else {
                        ""
                    }
                )
                bindHideEventTitle()
                // In edit mode, the reservation status decides what may still be changed.
                val status = navArgs.reservation?.status
                when (status) {
                    // A meeting in progress is locked like view mode, but offers extend and end.
                    // Here the attendees are joined with "," and no space.
                    ReservationStatus.ONGOING -> {
                        binding.etTitle.setEnable(false)
                        binding.etDate.setEnable(false)
                        binding.etDesc.setEnabled(false)
                        binding.vTime.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray_100
                            )
                        )
                        binding.tvStartTime.setClickable(false)
                        binding.tvEndTime.setClickable(false)
                        binding.btnExtend.visible()
                        binding.btnEndMeeting.visible()
                        binding.rvParticipants.gone()
                        binding.tvAddParticipants.gone()
                        binding.tvParticipants.visible()
                        binding.tvParticipants.setText(navArgs.reservation?.attendee?.map { it.email }
                            ?.joinToString(","))
                    }
                    // A meeting that has not started keeps its times editable. Save is shown only
                    // when the reservation's source is null.
                    ReservationStatus.NOT_STARTED -> {
                        binding.btnExtend.gone()
                        binding.tvStartTime.setClickable(true)
                        binding.tvEndTime.setClickable(true)
                        binding.btnEndMeeting.gone()
                        binding.btnCancel.visible()
                        binding.btnSaveOrSubmit.visible(navArgs.reservation?.source == null)
                        binding.tvAddParticipants.visible()
                        binding.rvParticipants.visible()
                    }
                    else -> {

                        // Every other status, including a null status, lands here. The time and
                        // date listeners set in this branch are replaced by equivalent ones in
                        // setupEditReservationListener, because the time views are clickable.
                        if (navArgs.reservation?.creator?.name.isNullOrEmpty())
                            binding.etScheduledBy.gone()

                        binding.btnSaveOrSubmit.visible(navArgs.reservation?.source == null)

                        binding.btnCancel.visible()
                        binding.rvParticipants.visible()
                        binding.tvStartTime.setClickable(true)
                        binding.tvEndTime.setClickable(true)
                        binding.tvStartTime.setOnClickListener {
                            showTimePickerDialog(binding.tvStartTime)
                        }
                        binding.tvEndTime.setOnClickListener {
                            showTimePickerDialog(binding.tvEndTime)
                        }
                        // The picked date is reformatted to DdSMmmmSyyyy so that formatToIso can
                        // later parse it together with a time.
                        binding.etDate.onDateClickListener = {
                            showDatePicker(requireContext()) { selectedDate ->
                                binding.etDate.setValue(
                                    dateFormatter.convertFormat(
                                        selectedDate,
                                        SolrerioDateFormat.DdSMmmmSyyyy
                                    )
                                )
                            }
                        }

                    }
                }

                // Runs after the status branch, because it reads the clickable flags set there.
                setupEditReservationListener()
            }
            // Create mode takes the date and times from the argument and locks them. Title,
            // description and participants stay editable.
            RoomDetailType.CREATE_ROOM_RESERVATION -> {
                binding.etDate.setEnable(false)
                binding.etScheduledBy.gone()
                binding.vTime.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_100
                    )
                )
                binding.tvStartTime.setClickable(false)
                binding.tvEndTime.setClickable(false)
                binding.rvParticipants.visible()
                binding.descLayout.visible()
                binding.btnSaveOrSubmit.setText(getString(R.string.submit))
                binding.btnCancel.setText(getString(R.string.cancel))
                binding.btnCancel.visible()
                binding.btnSaveOrSubmit.visible()
                // Wires save as a new reservation, and cancel as a plain back navigation.
                bindCreateButtons()
            }
            else -> {
                // Any other type is shown as a room request. The title is the request label, a
                // colon and the space name, and it ends after the colon when the name is missing.
                binding.toolbar.setTitle(getString(R.string.request_room) + ": " + (navArgs.reservation?.space?.name
                    ?: ""))
                binding.toolbar.setTitleColor(R.color.primaryOrange)
                binding.etDate.setEnable(false)
                binding.etScheduledBy.gone()
                binding.vTime.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_100
                    )
                )
                binding.tvStartTime.setClickable(false)
                binding.tvEndTime.setClickable(false)
                binding.rvParticipants.visible()
                binding.btnCancel.setText(getString(R.string.cancel))
                binding.btnSaveOrSubmit.setText(getString(R.string.submit))
                binding.btnSaveOrSubmit.visible()
                binding.btnCancel.visible()
                bindCreateButtons()
            }
        }

        val reservation = navArgs.reservation

        val locale = sessions.locale
        // Default title, used when the reservation has none. It is the label followed by the
        // user's name, and a null user renders as the text null through the string template.
        var reservationTitle = "${getString(R.string.event_scheduled_by)}${sessions.user?.name}"
        // Korean and Japanese put the user's name before the label
        if (locale == "ko" || locale == "ja") {
            reservationTitle =
                "${sessions.user?.name} ${getString(R.string.event_scheduled_by)}"
        }

        // An existing title is kept, and a null or empty one falls back to the default built
        // above.
        with(binding.etTitle) {
            setValue(
                if (reservation?.title.isNullOrEmpty()) {
                    reservationTitle
                } else {
                    reservation?.title ?: ""
                }
            )
        }
        // Start and end are converted from the reservation's UTC strings to HH:mm. An empty string
        // is passed when a time is missing.
        startTime = dateFormatter.convertFormat(
            utc = reservation?.startTime ?: "",
            outputPattern = SolrerioDateFormat.HHmm
        )
        endTime = dateFormatter.convertFormat(
            utc = reservation?.endTime ?: "",
            outputPattern = SolrerioDateFormat.HHmm
        )

        with(binding.etScheduledBy) {
            setValue(
                reservation?.creator?.name ?: ""
            )
        }
        // The date is shown as DdSMmmmSyyyy. formatToIso later joins this text with a time and
        // parses it as DdSMMMMSyyyySHHCmm, so the two patterns must stay compatible.
        with(binding.etDate) {
            setValue(
                dateFormatter.convertFormat(
                    utc = reservation?.startTime ?: "",
                    outputPattern = SolrerioDateFormat.DdSMmmmSyyyy
                )
            )
        }

        with(binding.tvStartTime) {
            text = startTime
        }

        with(binding.tvEndTime) {
            text = endTime
        }

        // The session timezone is only displayed. The times above are not converted to it here.
        with(binding.tvTimezone) {
            text = sessions.timeZone
        }

        with(binding.etBuilding) {
            setValue(
                reservation?.space?.floor?.building?.name ?: ""
            )
        }
        with(binding.etFloor) {
            setValue(
                reservation?.space?.floor?.name ?: ""
            )
        }
        with(binding.etRoom) {
            setValue(
                reservation?.space?.name ?: ""
            )
        }
        with(binding.etDesc){
            setText(reservation?.description ?: "")
        }
        binding.ivRoom.loadImage(reservation?.space?.displayBackgroundUrl ?: "")

        // The extend sheet reports back through RoomDetailExtendCallback and dims the screen
        // through the overlay view while it is open.
        with(binding.bsExtendReservation) {
            setListener(RoomDetailExtendCallback(this@RoomDetailFragment))
            dimViewBinding(binding.vDimOverlay)
        }
        viewModel.getRoomParticipants()
        // Chips flow left to right and wrap onto new rows. Nested scrolling is off, so the list
        // scrolls with its parent.
        with(binding.rvParticipants) {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = guestAdapter
            setNestedScrollingEnabled(false)
        }

        // viewModel.participants is the attendee list that save sends. It starts as the
        // reservation's attendees, or empty.
        viewModel.participants = navArgs.reservation?.attendee ?: emptyList()
        guestAdapter.submitList(navArgs.reservation?.attendee ?: emptyList())

        // With no attendees, only the signed-in user is displayed. This host-only list is not
        // stored in viewModel.participants, so saving at this point sends an empty attendee list.
        if (guestAdapter.currentList.isEmpty()) {
            val hostList = mutableListOf<Participant>()
            hostList.add(
                Participant(
                    email = sessions.user?.email ?: ""
                )
            )
            guestAdapter.submitList(hostList)
        }

        // Ending succeeded: the schedule is flagged for refresh and the fragment pops back. On
        // failure the error is shown in a short toast.
        observeData(viewModel.endReservationStateView) { data ->
            when (data) {
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    setFlagToRefreshSchedule()
                    navigateBack()
                }
                is UIState.OnLoading -> {
                    loadingDialog.show()
                }
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    Toast.makeText(requireContext(), "error: ${data.error}", Toast.LENGTH_SHORT).show()
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
            }
        }

        // Deleting is handled exactly like ending: refresh the schedule and pop back on success,
        // or show a toast on error.
        observeData(viewModel.deleteReservationStateView) { data ->
            when (data) {
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    setFlagToRefreshSchedule()
                    navigateBack()
                }
                is UIState.OnLoading -> {
                    loadingDialog.show()
                }
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    Toast.makeText(requireContext(), "error: ${data.error}", Toast.LENGTH_SHORT).show()
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
            }
        }

        // An update success also flags a refresh and pops back, then shows a short success toast.
        observeData(viewModel.updateReservationStateView) { data ->
            when (data) {
                is UpdateRoomReservationState.OnSuccess -> {
                    loadingDialog.dismiss()
                    setFlagToRefreshSchedule()
                    navigateBack()
                    Toast.makeText(requireContext(), "Success!", Toast.LENGTH_SHORT)
                        .show()
                }
                is UpdateRoomReservationState.OnLoading -> {
                    loadingDialog.show()
                }
                is UpdateRoomReservationState.OnError -> {
                    loadingDialog.dismiss()
                    Toast.makeText(requireContext(), "error: ${data.error}", Toast.LENGTH_SHORT)
                        .show()
                }
                is UpdateRoomReservationState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
            }
        }


        // The extended duration is divided by 60 before it is inserted into the message. For
        // example, 1800 becomes "30" followed by the minutes word. The success dialog then handles
        // navigation.
        observeData(viewModel.extendReservationStateView) { data ->
            when (data) {
                is ExtendRoomReservationState.OnSuccess -> {
                    loadingDialog.dismiss()
                    showSuccessDialog(
                        getString(R.string.success_extended_event).format((data.duration / 60).toString()) + " " +
                                getString(R.string.minutes_uncap)
                    )
                }
                is ExtendRoomReservationState.OnLoading -> {
                    loadingDialog.show()
                }
                is ExtendRoomReservationState.OnError -> {
                    loadingDialog.dismiss()
                    Toast.makeText(requireContext(), "error: ${data.error}", Toast.LENGTH_SHORT)
                        .show()
                }
                is ExtendRoomReservationState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
            }
        }

        // Create results use Result2. Here Empty is the state that shows the loading dialog, and
        // Idle only dismisses it.
        observeData(viewModel.createReservationStateView) { data ->
            when (data) {
                is Result2.Success -> {
                    loadingDialog.dismiss()
                    showSuccessDialog(
                        if (navArgs.roomDetailType == RoomDetailType.REQUEST_ROOM_APPROVAL) {
                            getString(R.string.request_submitted)
                        } else {
                            getString(R.string.event_success_created)
                        }
                    )
                }

                is Result2.Idle -> {
                    loadingDialog.dismiss()
                }

                is Result2.Failure -> {
                    loadingDialog.dismiss()
                    // Failures use an alert dialog instead of a toast. A missing error message
                    // shows an empty alert.
                    showSolrerioAlertDialog(data.error?.message ?: "")
                }

                is Result2.Empty -> {
                    loadingDialog.show()
                }
            }
        }


        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed. While active, it always replaces the default back behaviour with
        // navigateBack.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            },
        )
    }

    /**
     * Attached to the hide-event-title text, it shows the reservation's description in an alert.
     */
    inner class RoomDetailInfoClickListener : View.OnClickListener {
        override fun onClick(it: View) {
            val reservation = navArgs.reservation
            // The host's private message (the description) is parsed as HTML with legacy mode. A missing or empty
            // message shows a fixed fallback text.
            val privateMessage = if (reservation?.description.isNullOrEmpty()) {
                getString(R.string.no_private_message_available)
            } else {
                reservation?.description?.let {
                    Html.fromHtml(
                        it,
                        Html.FROM_HTML_MODE_LEGACY
                    )
                }
            }

            showSolrerioAlertDialog(
                message = privateMessage.toString(),
                title = if (reservation?.status == ReservationStatus.CANCELED) {
                    getString(R.string.title_cancel_reason)
                } else {
                    getString(R.string.title_private_message)
                }
            )
        }
    }

    /**
     * Used as cancel in create and request modes, where nothing is sent and the fragment just pops
     * back.
     */
    inner class RoomDetailClickListener() :
        View.OnClickListener {
        override fun onClick(it: View) {
            navigateBack()
        }
    }

    inner class ExtendReservationClickListener() :
        View.OnClickListener {
        override fun onClick(it: View) {
            // Options are refreshed before toggling, so the sheet reflects this reservation's
            // maxExtend; without a reservation the click does nothing.
            navArgs.reservation?.also { reservation ->
                binding.bsExtendReservation.updateDurationOptions(reservation.maxExtend, reservation.id, true)
                binding.bsExtendReservation.toggle()
            }
        }
    }

    inner class RoomDetailStartTimeClickListener() :
        View.OnClickListener {
        override fun onClick(it: View) {
            showTimePickerDialog(binding.tvStartTime)
        }
    }

    inner class RoomDetailEndTimeClickListener() :
        View.OnClickListener {
        override fun onClick(it: View) {
            showTimePickerDialog(binding.tvEndTime)
        }
    }

    /**
     * isNewReservation selects between create and update. bindCreateButtons passes true, and
     * setupEditReservationListener passes false.
     */
    inner class RoomDetailSaveClickListener(private val isNewReservation: Boolean) :
        View.OnClickListener {
        override fun onClick(it: View) {
            with(binding) {
                // The attendee list is shallow-copied element by element so the params do not
                // share instances with viewModel.participants.
                val attendees = viewModel.participants?.map { it.copy() } ?: emptyList()

                // When the title fails validation, nothing is sent.
                if (etTitle.validate()) {

                    if (isNewReservation) {
                        // The date text and the time text are joined with a space and converted to
                        // ISO, for both start and end. An empty title falls back to the field's
                        // default value.
                        viewModel.createRoomReservation(CreateRoomReservationParam(
                            title = etTitle.getValue().ifEmpty { etTitle.getDefaultValue() },
                            startTime = formatToIso(etDate.getValue() + " " + tvStartTime.text.toString()),
                            endTime = formatToIso(etDate.getValue() + " " + tvEndTime.text.toString()),
                            attendee = attendees,
                            hideEventTitle = navArgs.reservation?.hideEventTitleFromPublic ?: false,
                            roomId = navArgs.reservation?.space?.id,
                            description = etDesc.text.toString()
                        ))
                    } else {
                        // Update sends the reservation id, or 0 when there is no reservation. It
                        // uses the title exactly as typed, with no default fallback.
                        viewModel.updateReservation(
                            navArgs.reservation?.id
                                ?: 0L, UpdateRoomReservationParam(
                            roomId = navArgs.reservation?.space?.id,
                            title = "${etTitle.getValue()}",
                            description = etDesc.text.toString(),
                            startTime = formatToIso(etDate.getValue() + " " + tvStartTime.text.toString()),
                            endTime = formatToIso(etDate.getValue() + " " + tvEndTime.text.toString()),
                            attendee = attendees
                        ))
                    }
                }
            }
        }
    }


    /**
     * Converts a date and time such as "<DdSMmmmSyyyy date> 09:30" from DdSMMMMSyyyySHHCmm to
     * IsoSec. Both save paths rely on it.
     */
    internal fun formatToIso(date: String): String {
        return dateFormatter.convertFormat(
            dateTimeString = date,
            inputPattern = SolrerioDateFormat.DdSMMMMSyyyySHHCmm,
            outputPattern = SolrerioDateFormat.IsoSec
        )
    }

    /**
     * The hint is visible only when the reservation hides its title from the public. Tapping it
     * opens the description alert.
     */
    private fun bindHideEventTitle() {
        binding.tvHideEventTitleFromPublic.visible(navArgs.reservation?.hideEventTitleFromPublic ?: false)
        binding.tvHideEventTitleFromPublic.setOnClickListener(RoomDetailInfoClickListener())
    }


    private fun bindCreateButtons() {
        binding.tvAddParticipants.setOnClickListener { showAddParticipantsDialog() }
        binding.btnCancel.setOnClickListener(RoomDetailClickListener())
        binding.btnSaveOrSubmit.setOnClickListener(RoomDetailSaveClickListener(true))
    }

    /**
     * The time listeners are attached only to views the mode left clickable. Both end meeting and
     * cancel go through the same confirm-then-end-or-delete flow.
     */
    private fun setupEditReservationListener() {
        if (binding.tvStartTime.isClickable) binding.tvStartTime.setOnClickListener(RoomDetailStartTimeClickListener())
        if (binding.tvEndTime.isClickable) binding.tvEndTime.setOnClickListener(RoomDetailEndTimeClickListener())
        binding.etDate.onDateClickListener = {
            showDatePicker(requireContext()) { selectedDate ->
                binding.etDate.setValue(
                    dateFormatter.convertFormat(
                        selectedDate,
                        SolrerioDateFormat.DdSMmmmSyyyy
                    )
                )
            }
        }
        binding.tvAddParticipants.setOnClickListener { showAddParticipantsDialog() }
        binding.btnEndMeeting.setOnClickListener { endOrDeleteMeeting() }
        binding.btnCancel.setOnClickListener { endOrDeleteMeeting() }
        binding.btnExtend.setOnClickListener(ExtendReservationClickListener())
        binding.btnSaveOrSubmit.setOnClickListener(RoomDetailSaveClickListener(false))
    }

    /**
     * Does nothing without a reservation. After the user confirms, a start time that has already
     * passed ends the meeting, and a future one deletes it. Declining the dialog sends nothing.
     */
    internal fun endOrDeleteMeeting() {
        val reservation = navArgs.reservation
        reservation?.let {
            ConfirmDialog.Builder()
                .withTitle(getString(R.string.cancel_alert))
                .withListener {
                    if (it) {
                        // A meeting that has already started is ended, otherwise it is deleted
                        if (dateFormatter.hasPassed(reservation.startTime ?: "")) {
                            viewModel.endReservation(reservation.id)
                        } else {
                            viewModel.deleteReservation(reservation.id)
                        }
                    }
                }
                .build(requireContext())
                .show()
        }
    }


    /**
     * The signed-in user is filtered out of the preselected attendees. Suggestions come from the
     * current value of participantsState, or an empty list.
     */
    internal fun showAddParticipantsDialog() {
        val selectedParticipants = viewModel.participantsState.value ?: emptyList()
        val participants = (viewModel.participants ?: emptyList()).filter {
            it.email != sessions.user?.email
        }
        val dialog = AddParticipantsDialog.newInstance(
            participants = participants,
            suggestions = selectedParticipants
        )
        // The selection, without the host, becomes viewModel.participants. The display puts the
        // host first, followed by the selection.
        dialog.onParticipantsSelected = { selectedEmails ->
            viewModel.participants = selectedEmails
            val selectedUserList = mutableListOf<Participant>()
            selectedUserList.add(
                Participant(
                    email = sessions.user?.email ?: ""
                )
            )
            selectedUserList.addAll(selectedEmails)
            guestAdapter.submitList(selectedUserList)

        }
        // Shown on the parent fragment manager, unlike the success dialog, which uses the child
        // manager.
        dialog.show(parentFragmentManager, "AddParticipantsDialogFragment")
    }

    /**
     * Writes the picked time straight into the view. Save reads that text back, so the picker's
     * output must match the time part of the pattern formatToIso parses.
     */
    internal fun showTimePickerDialog(view: TextView) {
        showTimePicker(requireContext()) { selectedTime ->
            view.text = selectedTime
        }
    }

}
