/*
 * Lets the user edit an existing room reservation (title, date and time range, guest list) and
 * saves it through RoomReservationEditViewModel. onCreate reads the reservation id and parcelable
 * from the "ext_data" bundle and creates two calendars, which setupViews then fills from the
 * reservation and wires to the views. Start and end times live in mCalendar and mCalendarTo:
 * updateDateTimeText writes them on setup and whenever EventCalendarActivity returns through
 * calendarLauncher, and the save click reads them. Guests move between roomParticipants
 * (suggestions, replaced on each emission of the view model's guests flow) and selectedGuests
 * (sent as participants) as input rows pick or delete them. The view model's errors, saving and
 * result flows drive alerts, the loader and a success dialog that finishes with RESULT_OK.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.event

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.UserListRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.AutoCompleteGuest
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationEditViewModel
import io.solrerio.conferencingbooking.utils.RoomResultListener
import io.solrerio.conferencingbooking.utils.extension.observeFlow
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.core.extensions.AppUtils
import io.solrerio.conferencingbooking.databinding.EventEditBinding
import app.adapter.ActionClickListener
import androidx.activity.result.contract.ActivityResultContracts
import app.param.UpdateRoomReservationParam
import io.solrerio.domain.model.Participant
import app.resources.DateUtils
import utils.formatDate
import ui.dialog.solrerioAlert
import java.util.Calendar
import java.util.TimeZone

class EventEditActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding: EventEditBinding by lazy {
        EventEditBinding.inflate(layoutInflater)
    }
    private val viewModel: RoomReservationEditViewModel by viewModels()

    /**
     * mCalendar holds the start and mCalendarTo the end; both are lateinit, so updateDateTimeText
     * must not run before onCreate assigns them.
     */
    private lateinit var mCalendar: Calendar
    private lateinit var mCalendarTo: Calendar

    private var reservation: RoomReservation? = null
    /**
     * Stays 0 when no id was passed, which makes setupViews show a not-found alert that finishes
     * the activity on dismiss.
     */
    private var reservationId = 0L
    /**
     * roomParticipants are guests still offered as suggestions; selectedGuests are the ones sent
     * on save. Selecting a guest moves it from the first list to the second, and deleting its row
     * moves it back.
     */
    private val roomParticipants = arrayListOf<Guest>()
    private val selectedGuests = arrayListOf<Guest>()

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. If either returned timestamp is zero or negative, the current
     * times are kept.
     */
    private val calendarLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        RoomResultListener { startTs, endTs, _ ->
            if (startTs > 0 && endTs > 0) {
                updateDateTimeText(startTs, endTs)
            }
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(this.binding.root)

        val args = intent?.getBundleExtra("ext_data")
        args?.apply {
            this@EventEditActivity.reservationId = getLong("ext_id", 0L)
            // API 33 added the typed getParcelable overload; older versions only have the untyped
            // generic form.
            val res =
                if (Build.VERSION.SDK_INT >= 33) getParcelable(
                    "ext_reservation",
                    RoomReservation::class.java
                ) else getParcelable<RoomReservation>(
                    "ext_reservation"
                )
            this@EventEditActivity.reservation = res
        }

        // Uses the activity's timeZone, the same zone passed to the formatters in
        // updateDateTimeText. The clone gives the end calendar its own instance, so setting one
        // time never moves the other.
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        mCalendarTo = this@EventEditActivity.mCalendar.clone() as Calendar
    }

    override fun setupViews() {
        reservation?.let {
            // Existing attendees are preselected before getRoomParticipants receives
            // selectedGuests further down.
            it.attendee?.let { guests -> selectedGuests.addAll(guests) }
            // update date and time text
            val startTs = AppUtils.orZero(it.startTimeDate?.time)
            // A missing date becomes 0, so that calendar is set to the epoch instead of being left
            // at the current time.
            val endTs = AppUtils.orZero(it.endTimeDate?.time)
            this@EventEditActivity.updateDateTimeText(startTs, endTs)

            // text-box and title
            binding.header.setText(it.title)
            binding.buildingText.setText(it.space?.floor?.building?.name)
            binding.floorText.setText(it.space?.floor?.name)
            binding.roomText.setText(it.space?.name)

            // glide - image
            Glide.with(this@EventEditActivity)
                .load(it.space?.displayBackgroundUrl)
                .apply(RequestOptions().override(binding.previewImage.width, binding.previewImage.width))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.logo_yellow)
                .into(binding.previewImage)

            // show the room locator only for digitised rooms
            val twinSpace = it.space?.digitisation
            binding.locateRoom.root.apply {
                visibility = if (twinSpace != null) View.VISIBLE else View.GONE
                if (twinSpace != null) {
                    // Built from the reservation's space, with a blank note and fixed values for
                    // the remaining positional arguments, and handed to ActionClickListener with
                    // action 2.
                    val roomItem = Room(
                        id = AppUtils.orZero(it.space?.id),
                        name = it.space?.name.orEmpty(),
                        displayBackgroundUrl = it.space?.displayBackgroundUrl,
                        digitisation = it.space?.digitisation,
                        floor = it.space?.floor,
                        note = "",
                        active = it.space?.active.orFalse(),
                        false,
                        0,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                    setOnClickListener(
                        ActionClickListener(
                            2,
                            this@EventEditActivity,
                            roomItem
                        )
                    )
                }
            }

            // show a notice and disable saving if the room is not bookable
            val bookable = it.space?.active.orFalse()
            // A missing active flag counts as not bookable, so the notice shows and saving stays
            // disabled.
            binding.unbookableRoom.visibility = if (bookable) View.GONE else View.VISIBLE
            binding.btnSave.isEnabled = bookable
        }

        binding.btnBack.setOnClickListener {
            if (currentFocus != null) currentFocus?.clearFocus()
            finish()
        }
        binding.btnSave.setOnClickListener {
            if (currentFocus != null) currentFocus?.clearFocus()
            // Whitespace-only input trims to empty, so a title of "   " falls back to the room
            // name, or to an empty string if the space has no name.
            val inputTitle = this@EventEditActivity.binding.header.text.toString().trimStart().trimEnd()
            val eventTitle =
                if (inputTitle.isNotEmpty()) inputTitle
                else reservation?.space?.name.orEmpty()
            // A missing reservation sends id 0. Times come from the two calendars as set by
            // updateDateTimeText, and each selected guest becomes a Participant with its id, name
            // and email.
            this@EventEditActivity.viewModel.saveReservation(
                AppUtils.orZero(reservation?.id), UpdateRoomReservationParam(
                reservation?.space?.id,
                eventTitle,
                null,
                this@EventEditActivity.mCalendar.time.formatDate(),
                this@EventEditActivity.mCalendarTo.time.formatDate(),
                this@EventEditActivity.selectedGuests.map { Participant(it.id, it.name, it.email) })
            )
        }

        binding.timezoneText.text = timeZone
        binding.dateText.setOnClickListener { openEventCalendar() }
        binding.timeText.setOnClickListener { openEventCalendar() }
        binding.participantText.setOnClickListener { addEmptyGuestField() }

        // Only the alert is queued here; the rest of setup still runs, and the activity finishes
        // once the alert is dismissed.
        if (reservationId == 0L) {
            solrerioAlert(
                context = this,
                title = "",
                message = this.getString(R.string.no_data_found)
            ).setOnDismissListener { finish() }
                .show()
        }

        // load the participants that can still be invited
        this@EventEditActivity.viewModel.getRoomParticipants(selectedGuests, UserListRequest())

        // Errors
        observeFlow(this@EventEditActivity.viewModel.errors) { item ->
            item?.let {
                solrerioAlert(
                    context = this@EventEditActivity,
                    title = "",
                    message = it
                ).show()
            }
        }

        // Guests
        observeFlow(this@EventEditActivity.viewModel.guests) { guests ->
            this@EventEditActivity.roomParticipants.apply {
                // Each emission replaces the whole suggestion list rather than merging with it.
                clear()
                addAll(guests)
            }
        }

        // Result
        observeFlow(this@EventEditActivity.viewModel.result) { data ->
            data?.let {
                // The callback sets RESULT_OK before finishing, so the launching screen receives
                // the success result.
                ConfirmationDialog.createWithCallback(
                    alert = resources.getString(R.string.success_update_event),
                    icon = R.drawable.ic_check_circle,
                    callback = {
                        setResult(RESULT_OK)
                        finish()
                    },
                    positiveText = resources.getString(R.string.close)
                ).apply {
                    this.showIcon = true
                    this.showNegativeButton = false
                    this.showPositiveButton = true
                    this.isDismissible = true
                    show(this@EventEditActivity.supportFragmentManager, this.tag)
                }
            }
        }

        // Loader
        observeFlow(this@EventEditActivity.viewModel.saving) { saving ->
            if (saving) {
                // Shows the loading dialog while the view model reports saving and hides it when
                // saving ends.
                this@EventEditActivity.showDialog(null)
            } else {
                this@EventEditActivity.hideLoading()
            }
        }
    }

    /**
     * Adds one AutoCompleteGuest row at the end of the participants container. If the last row is
     * still empty it is focused instead, so repeated taps on the participant field never stack up
     * more than one blank row.
     */
    private fun addEmptyGuestField() {
        val children = binding.participants.childCount
        val lastView = binding.participants.getChildAt(children - 1) as? AutoCompleteGuest
        if (lastView != null && lastView.guestInput.text.toString().isEmpty()) {
            lastView.getFocus()
            return
        }
        AutoCompleteGuest(this@EventEditActivity).apply {
            this.id = View.generateViewId()
            // fill the suggestion adapter with the remaining participants
            val guestList = this@EventEditActivity.roomParticipants.toList()
            this.adapter.apply {
                allGuests = guestList
                filteredGuests.clear()
                if (allGuests.isNotEmpty()) {
                    filteredGuests.addAll(allGuests)
                }
                notifyDataSetChanged()
            }
            this.setGuest(guest = null)
            this.setOnGuestSelectedListener { view, guest ->
                guest?.let {
                    // Matching by id blocks duplicates: picking a guest already chosen in another
                    // row clears this row and changes neither list.
                    val isSelected = this@EventEditActivity.selectedGuests.any { _g -> _g.id == it.id }
                    if (isSelected) {
                        view.setGuest(null)
                        return@setOnGuestSelectedListener
                    }
                    view.setGuest(it)
                    this@EventEditActivity.selectedGuests.add(it)
                    this@EventEditActivity.roomParticipants.remove(it)
                }
            }
            this.setOnDeleteListener { view, item ->
                val exists = this@EventEditActivity.selectedGuests.any { it.id == item?.id }
                if (exists && item != null) {
                    this@EventEditActivity.selectedGuests.remove(item)
                    this@EventEditActivity.roomParticipants.add(item)
                }
                this@EventEditActivity.binding.participants.removeView(view)
            }
            // Index children is the current child count, which appends the row after all existing
            // rows.
            this@EventEditActivity.binding.participants.addView(this, children)
        }
    }

    private fun openEventCalendar() {
        // Sends EventCalendarActivity a Room rebuilt from the reservation's space, with the same
        // fixed values used for the room locator, plus the reservation itself; the picked times
        // come back through calendarLauncher.
        val data = Bundle().apply {
            putParcelable(
                "ext_room", Room(
                    id = AppUtils.orZero(reservation?.space?.id),
                    name = reservation?.space?.name.orEmpty(),
                    displayBackgroundUrl = reservation?.space?.displayBackgroundUrl,
                    digitisation = reservation?.space?.digitisation,
                    floor = reservation?.space?.floor,
                    note = "",
                    active = reservation?.space?.active.orFalse(),
                    false,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            )
            putParcelable("ext_reservation", reservation)
        }
        if (calendarLauncher != null) {
            calendarLauncher.launch(Intent(
                this@EventEditActivity,
                EventCalendarActivity::class.java
            ).apply { data?.let { this.putExtra("ext_data", it) } })
        } else {
            startActivity(Intent(this@EventEditActivity, EventCalendarActivity::class.java).apply {
                putExtra("ext_data", data)
            })
        }
    }

    /**
     * Sets both calendars and shows the date of the start plus a 24-hour time range in the
     * activity's locale and zone. For example, a start at 09:00 and an end at 10:30 display as
     * "09:00 - 10:30"; only the start's date is shown, even when the end falls on a later day.
     */
    private fun updateDateTimeText(startTs: Long, endTs: Long) {
        mCalendar.timeInMillis = startTs
        mCalendarTo.timeInMillis = endTs
        binding.dateText.text = DateUtils.formatDefaultDate(mCalendar.time, locale, timeZone)
        binding.timeText.text = "%s - %s".format(
            DateUtils.formatTime24(mCalendar.timeInMillis, locale, timeZone),
            DateUtils.formatTime24(mCalendarTo.timeInMillis, locale, timeZone),
        )
    }
}
