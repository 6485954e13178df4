/*
 * Displays one room reservation, letting its organizer delete, end, extend or edit it, or hand a
 * pending check-in back to the caller. onCreate reads the reservation id from the launching
 * intent, asks the view model to load it, then observes its flows. The reservation flow redraws
 * the whole screen on each emission. The delete, end and extend dialogs only forward the user's
 * choice to the view model, and the outcome comes back through separate result flows that show
 * confirmation dialogs. The stored reservationId is shared by every action, so it must be set
 * before any button is used.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.event

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import android.content.Intent
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.databinding.ActivityEventDetailBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationStatus
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ExtendEventDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationDetailViewModel
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.createTextView
import io.solrerio.conferencingbooking.utils.getDurationEnable
import io.solrerio.conferencingbooking.utils.getExtendDuration
import io.solrerio.conferencingbooking.utils.handleQuickBookText
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.conferencingbooking.utils.showToastError
import io.solrerio.conferencingbooking.utils.extension.observeFlow
import java.util.Calendar
import java.util.TimeZone

/**
 * Room event detail page
 */
class EventDetailActivity : BaseActivity() {
    /**
     * Event id
     */
    private var reservationId: Long = 0

    /**
     * Built lazily from layoutInflater on first access; onCreate passes its root to
     * setContentView, and the same instance backs every later view update.
     */
    private val binding by lazy { ActivityEventDetailBinding.inflate(layoutInflater) }


    /**
     * Scoped to this activity through the viewModels delegate, so its flows and loaded reservation
     * outlive configuration changes.
     */
    private val viewModel:RoomReservationDetailViewModel  by viewModels()

    /**
     * Show dialog that handles event deletion
     */
    private fun showDeleteConfirmDialog() {
        // The callback gets the user's answer; deletion is requested only on a positive answer,
        // and the result is handled by the deleteResultStateFlow observer in onCreate.
        ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(
            getString(R.string.question_delete_event),
            null,
            null,
        ) {
            if (it) {
                // Uses the id read in onCreate; nothing here closes the screen, which waits for
                // the delete result instead.
                viewModel.deleteRoomReservation(reservationId)
            }
        }.apply {
            show(
                supportFragmentManager,
                tag
            )
        }
    }

    /**
     * Shows dialog that handles event extension
     */
    private fun showExtendConfirmDialog() {
        // Does nothing until a reservation has been emitted, because each option's enabled flag is
        // computed from that reservation's maxExtend in the current time zone.
        viewModel.reservationStateFlow.value?.let {
            //unit
            val minutes = getString(R.string.minutes_uncap)
            //time slots which user wanna extend event by
            val durationList = arrayListOf(
                ExtendEventDialog.Duration(
                    15L,
                    minutes,
                    getDurationEnable(15L, it.maxExtend, null, timeZone)
                ),
                ExtendEventDialog.Duration(
                    30L,
                    minutes,
                    getDurationEnable(30L, it.maxExtend, null, timeZone)
                ),
                ExtendEventDialog.Duration(
                    45L,
                    minutes,
                    getDurationEnable(45L, it.maxExtend, null, timeZone)
                ),
                ExtendEventDialog.Duration(
                    60L,
                    minutes,
                    getDurationEnable(60L, it.maxExtend, null, timeZone)
                ),
            )

            // Generate dialog
            ExtendEventDialog().apply {
                // The four options, at 15, 30, 45 and 60 minutes, reach the dialog through its
                // arguments under "ext_duration"; disabled ones are still passed with their flag
                // set.
                arguments = bundleOf(Pair("ext_duration", durationList))

                // Converts the picked option with getExtendDuration before calling the view model;
                // the success message comes from the extendedDurationStateFlow observer.
                onDurationSelected = { duration: ExtendEventDialog.Duration? ->
                    viewModel.extendRoomReservation(
                        reservationId,
                        getExtendDuration(
                            this@EventDetailActivity,
                            duration
                        )
                    )
                }
                show(supportFragmentManager, tag)
            }
        }
    }

    /**
     * Shows dialog that handles event end
     */
    private fun showStopConfirmDialog() {
        // Same pattern as deletion: ending is requested only on a positive answer, and the outcome
        // arrives through endResultStateFlow.
        ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(
            getString(R.string.dialog_end_meeting),
            null,
            null
        ) {
            if (it) {
                viewModel.endRoomReservation(reservationId)
            }
        }.apply { show(supportFragmentManager, tag) }
    }

    override fun setupViews() {
        //binding init
        binding.apply {
            //back button action
            btnEventDetailBack.setOnClickListener { finish() }
            //edit button event update page
            btnEventDetailEdit.setOnClickListener {
                // Passes the id and the reservation currently held by the flow, which is null if
                // the load has not finished yet.
                startActivity(Intent(this@EventDetailActivity, EventEditActivity::class.java).putExtra("ext_data",
                    bundleOf("ext_id" to reservationId, "ext_reservation" to viewModel.reservationStateFlow.value)))
            }
            //check-in button action for pending reservation: room check-in needs the room's QR code,
            //so the caller (HomeActivity, ActivityResultHandler) opens the room check-in scan
            btnEventDetailCheckIn.setOnClickListener {
                // Check-in is not done here; the id and the room check-in scan type go back to the
                // caller as an OK result.
                setResult(RESULT_OK, Intent().putExtra("ext_data",
                    bundleOf("ext_id" to reservationId, "ext_scan_type" to Const.ScanType.ROOM_CHECK_IN)))
                // Finishing right after setResult delivers that result to the activity that
                // started this one.
                finish()
            }
            //delete button
            btnEventDetailDelete.setOnClickListener { showDeleteConfirmDialog() }
            //end(stop) button
            btnEventDetailStop.setOnClickListener { showStopConfirmDialog() }
            //extend button
            btnEventDetailExtend.setOnClickListener { showExtendConfirmDialog() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        //fetch reservation
        intent?.getBundleExtra("ext_data")?.let {
            // A missing bundle or id leaves the id at 0, and only positive ids trigger a load, so
            // the screen then stays unfilled.
            reservationId = it.getLong("ext_id", 0L)
            if (reservationId > 0) viewModel.getRoomReservationInfo(reservationId)
        }

        //check reservation state flow and update ui
        observeFlow(viewModel.reservationStateFlow) {
            // Null emissions are ignored, so the views keep whatever the previous reservation put
            // there.
            it?.let {
                binding.apply {
                    //copy title
                    tvEventDetailHeader.text =
                        handleQuickBookText(this@EventDetailActivity, it.title)
                    //check if current user is organizer of event
                    val isCreator = it.creator?.id == sessions.user?.id
                    //delete button is available only if the event has not ended, user is organizer and room reservation can deleted
                    val canDelete = it.canDelete ?: false
                    // Shown only when the current time is at or before the end time and the user
                    // is both creator and allowed to delete. A missing end time counts as 0, so
                    // any current time is later and the button is hidden.
                    btnEventDetailDelete.visibility =
                        if ((Calendar.getInstance(TimeZone.getTimeZone(timeZone)).timeInMillis <= (it.endTimeDate?.time
                                ?: 0L)) && isCreator && canDelete
                        ) View.VISIBLE else View.GONE
                    //init views with info
                    tvEventDetailDate.text =
                        DateUtils.formatDefaultDate(it.startTimeDate, locale, timeZone)
                    // Shows the time zone id that is also used to format the date and times.
                    tvEventDetailTimezone.text = timeZone
                    // Start and end are formatted as 24-hour times; a missing time falls back to 0
                    // milliseconds since the epoch.
                    tvEventDetailTime.text = String.format(
                        "%s - %s",
                        DateUtils.formatTime24(it.startTimeDate?.time ?: 0L, locale, timeZone),
                        DateUtils.formatTime24(it.endTimeDate?.time ?: 0L, locale, timeZone)
                    )
                    // The list is cleared and rebuilt on every emission. When attendee is null,
                    // the earlier rows stay.
                    it.attendee?.let { attendees ->
                        boxEventDetailParticipant.apply {
                            //clear participants list
                            removeAllViews()
                            //get label text for the creator:
                            val creatorEmail = it.creator?.email

                            // add other participants that aren't the creator:
                            attendees.forEach { guest ->
                                if (guest.email != creatorEmail) {
                                    // Attendees are compared with the creator by email, so the
                                    // creator appears only in the creator field, and any attendee
                                    // with the same email is skipped as well.
                                    addView(
                                        createTextView(
                                            this@EventDetailActivity,
                                            boxEventDetailButtons,
                                            guest.email
                                        )
                                    )
                                }
                            }
                        }
                    }
                    tvEventDetailCreatorEmail.text = it.creator?.email
                    // The note under the creator's email appears only when the current session
                    // user is the creator.
                    tvEventDetailCreatorDesc.visibility =
                        if (isCreator) View.VISIBLE else View.GONE
                    tvEventDetailBuilding.text = it.space?.floor?.building?.name
                    tvEventDetailFloor.text = it.space?.floor?.name
                    tvEventDetailRoom.text = it.space?.name
                    // Loads the room background with the placeholder shown until it is ready. The
                    // single-value override sets both width and height to the preview's current
                    // width, then crops to fill it.
                    Glide.with(this@EventDetailActivity)
                        .load(it.space?.displayBackgroundUrl)
                        .apply(
                            RequestOptions()
                                .override(
                                    ivEventDetailPreview.width
                                )
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.logo_yellow)
                        .into(ivEventDetailPreview)

                    inclLocateRoom.root.apply {
                        //map view click listener
                        val canViewOnMap = it.space?.digitisation != null
                        // The locate entry is shown only when the room has digitisation data.
                        visibility = if (canViewOnMap) View.VISIBLE else View.GONE
                        if (canViewOnMap) {
                            setOnClickListener {
                                //clicked on to locate icon
                            }
                        }
                    }
                    //event can be edit if the user can edit it
                    val canEdit = it.canEdit ?: false
                    //handle check-in button show or hide
                    val checkedIn = it.checkedIn ?: false
                    // Together with checkedIn and checkinAvailable, this status picks which action
                    // buttons appear in the branches below.
                    val isStatusOngoing = it.status == ReservationStatus.ONGOING
                    val canCheckIn = it.checkinAvailable ?: false
                    // Inside this block, visibility and isEnabled refer to the edit button. After
                    // check-in, extend and end are shown to the creator only while the status is
                    // ONGOING.
                    btnEventDetailEdit.apply {
                        //if reservation is checked-in
                        if (checkedIn) {
                            //show buttons based on the status of reservation
                            if (isStatusOngoing) {
                                //extend button
                                btnEventDetailExtend.visibility =
                                    if (isCreator) View.VISIBLE else View.GONE
                                //stop(end) button
                                btnEventDetailStop.visibility =
                                    if (isCreator) View.VISIBLE else View.GONE
                            } else {
                                // For a checked-in reservation that is not ongoing, extend and end
                                // are hidden, and only edit remains for the creator.
                                btnEventDetailExtend.visibility = View.GONE
                                btnEventDetailStop.visibility = View.GONE
                                visibility = if (isCreator) View.VISIBLE else View.GONE
                                isEnabled = canEdit
                            }
                        } else if (canCheckIn) {
                            // When check-in is available and not yet done, only the check-in
                            // button is changed; edit, extend and end keep their previous state.
                            btnEventDetailCheckIn.show()
                        } else {
                            // Neither checked in nor able to check in, so the creator sees edit,
                            // enabled only when canEdit is true.
                            visibility = if (isCreator) View.VISIBLE else View.GONE
                            isEnabled = canEdit
                        }
                    }
                }
            }
        }

        //handle reservation delete action
        observeFlow(viewModel.deleteResultStateFlow) {
            // Any non-null delete result counts as success.
            if (it != null) {
                //show success dialog after complete reservation deletion.
                ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(
                    getString(R.string.success_delete_event),
                    null,
                    null
                ) {
                    // Runs when the dialog is confirmed, reporting OK to the caller and closing
                    // the screen. Since the dialog cannot be dismissed, confirming is the only way
                    // out.
                    setResult(RESULT_OK)
                    finish()
                }.apply {
                    isDismissible = false
                    showNegativeButton = false
                    showPositiveButton = true
                    showConfirmButton = true
                    show(supportFragmentManager, tag)
                }
            }
        }
        //check extend state for reservation
        observeFlow(viewModel.extendedDurationStateFlow) {
            it?.let {
                // The emitted amount is divided by 60 before it goes into the message, so 1800 is
                // shown as 30.
                ConfirmationDialog.ConfirmationDialogFactory.createWithDefaults(
                    "${
                        String.format(
                            getString(R.string.success_extended_event),
                            (it / 60).toString()
                        )
                    } ${getString(R.string.minutes_pull_stop)}",
                    R.drawable.ic_check_circle,
                    null
                ).apply {
                    // Unlike the delete message this one can be dismissed, and the screen stays
                    // open afterwards.
                    isDismissible = true
                    showNegativeButton = false
                    showPositiveButton = true
                    showConfirmButton = true
                    show(supportFragmentManager, tag)
                }
            }
        }

        //handle loading state
        observeFlow(viewModel.loadingStateFlow) {
            // True shows the loading dialog and false hides it, so the view model drives it around
            // each request.
            if (it) showDialog(null) else hideLoading()
        }
        //handle error state
        observeFlow(viewModel.errorStateFlow) { if (it) showToastError(this) }
        //end stop(end) result
        observeFlow(viewModel.endResultStateFlow) {
            // The end result only shows a dismissible success message; the activity is not
            // finished and the reservation is not reloaded here.
            if (it != null) {
                ConfirmationDialog.ConfirmationDialogFactory.createWithDefaults(
                    getString(R.string.success_ended_event),
                    R.drawable.ic_check_circle,
                    null
                ).apply {
                    isDismissible = true
                    showNegativeButton = false
                    showPositiveButton = true
                    showConfirmButton = true
                    show(
                        supportFragmentManager,
                        tag
                    )
                }
            }
        }
    }
}
