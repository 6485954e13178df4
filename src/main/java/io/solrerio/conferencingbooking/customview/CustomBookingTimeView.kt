/*
 * Shows a booking's start time, end time and total duration, letting the user either pick an AM,
 * PM or full-day shift from a radio group or set a custom time through a time picker, and reports
 * the choice back as strings and a shift type. Two LocalDateTime fields mirror the two time labels
 * and alone feed the total-time label, so every path that changes a time label also keeps these
 * fields in step and refreshes the total. setReservation supplies the shift and period times the
 * radio buttons copy from, and should come before setEditable, whose expiry checks read those
 * shift times. The editable and profileSaving flags together decide whether a past shift start is
 * swapped for the current time.
 */
package io.solrerio.conferencingbooking.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import io.solrerio.conferencingbooking.databinding.BookingTimeBinding
import app.datetime.DateTimeHelper
import app.resources.StyleableResources
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.Const
import io.solrerio.core.extensions.AppUtils as SolrerioUtils
import io.solrerio.core.extensions.showTimePicker
import io.solrerio.domain.SolrerioDateFormat
import model.Reservation2
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class CustomBookingTimeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseBookingTimeView(context, attrs, defStyleAttr) {

    /**
     * Handles every conversion between label text and the LocalDateTime fields, plus the duration
     * in the total label; it is already read during init.
     */
    lateinit var dateFormatter: DateTimeHelper

    /**
     * Parsed copies of the start and end labels; only these, not the label text, feed
     * totalTimeLabel.
     */
    private lateinit var startTime: LocalDateTime
    private lateinit var endTime: LocalDateTime
    /**
     * Null until setReservation, so a shift chosen before then copies null times into the labels.
     */
    private var reservation: Reservation2? = null
    var profileSaving: Boolean =
        false // When true, the reservation period is shown and shift start times are not moved to the current time

    /**
     * Changed only through setEditable and read by isTimeLocked.
     */
    private var editable: Boolean = false


    /**
     * Inflated with attachToRoot true, so the layout becomes this view's own children.
     */
    val binding = BookingTimeBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        setupAttributes(attrs)

        startTime = dateFormatter.getCurrentLocalDateTime(5)
        // The end defaults to one hour after the start, e.g. a 09:05 start gives a 10:05 end.
        endTime = startTime.plusMinutes(60)

        binding.tvStartTime.text = SolrerioUtils.removeSeconds(
            dateFormatter.convertFormat(
                startTime,
                SolrerioDateFormat.HHmm
            )
        )

        binding.tvEndTime.text = SolrerioUtils.removeSeconds(
            dateFormatter.convertFormat(
                endTime,
                SolrerioDateFormat.HHmm
            )
        )

        binding.tvTotalTime.text = totalTimeLabel

        // profileSaving is already set here because setupAttributes runs first in init.
        binding.tvReservationPeriod.visible(profileSaving)

        with(binding) {
            tvStartTime.setOnClickListener {
                pickTime(tvStartTime.text.toString(), true)
            }

            tvEndTime.setOnClickListener {
                pickTime(tvEndTime.text.toString(), false)
            }

            // Each branch copies the chosen shift's times into the labels, then reparses them;
            // text that does not parse leaves the previous LocalDateTime in place. The isChecked
            // guard makes a branch act only for the button that is now checked.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbAM -> {
                        if (rbAM.isChecked) {
                            // While editing, a shift whose start has passed starts now instead,
                            // e.g. at 10:20 the 09:00 AM start is replaced by the formatted
                            // current time while the 13:00 end is kept.
                            val startTimeValue =
                                if (isTimeLocked(
                                        reservation?.amStartTime
                                    )
                                )
                                    dateFormatter.getFormattedCurrentLocalTime(5)
                                else reservation?.amStartTime

                            tvStartTime.text = startTimeValue
                            tvEndTime.text = reservation?.amEndTime

                            startTime = tvStartTime.text.toString().parseTime() ?: startTime
                            endTime = tvEndTime.text.toString().parseTime() ?: endTime

                            tvTotalTime.text = totalTimeLabel
                        }
                    }

                    R.id.rbPM -> {
                        if (rbPM.isChecked) {
                            val startTimeValue =
                                if (isTimeLocked(
                                        reservation?.pmStartTime
                                    )
                                )
                                    dateFormatter.getFormattedCurrentLocalTime(5)
                                else reservation?.pmStartTime

                            tvStartTime.text = startTimeValue
                            tvEndTime.text = reservation?.pmEndTime

                            startTime = tvStartTime.text.toString().parseTime() ?: startTime
                            endTime = tvEndTime.text.toString().parseTime() ?: endTime
                            tvTotalTime.text = totalTimeLabel
                        }
                    }

                    R.id.rbFullDay -> {
                        if (rbFullDay.isChecked) {
                            val startTimeValue =
                                if (isTimeLocked(
                                        reservation?.fullDayStartTime
                                    )
                                )
                                    dateFormatter.getFormattedCurrentLocalTime(5)
                                else reservation?.fullDayStartTime

                            tvStartTime.text = startTimeValue
                            tvEndTime.text = reservation?.fullDayEndTime

                            startTime = tvStartTime.text.toString().parseTime() ?: startTime
                            endTime = tvEndTime.text.toString().parseTime() ?: endTime
                            tvTotalTime.text = totalTimeLabel
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputed from the fields on every read, so it must be read again after either field
     * changes.
     */
    private val totalTimeLabel: String
        get() =
            context.getString(R.string.total_time, dateFormatter.getDuration(startTime, endTime))

    /**
     * Attributes are read only when an AttributeSet is given; otherwise profileSaving stays false.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableResources.CustomBookingTimeView)

            profileSaving =
                typedArray.getBoolean(
                    StyleableResources.CustomBookingTimeView_profileSaving,
                    false
                )

            val disableShiftType =
                typedArray.getBoolean(
                    StyleableResources.CustomBookingTimeView_disableShiftType,
                    false
                )

            typedArray.recycle()
        }
    }

    /**
     * Callers treat a null result as "keep the previous value".
     */
    private fun String.parseTime(): LocalDateTime? {
        return dateFormatter.convertTimeToLocalDateTime(this, SolrerioDateFormat.HHmm)
    }

    /**
     * Only stores the reservation and updates the period line and button visibility; the time
     * labels change when a shift is checked. Without half-day shifts, only the full-day button
     * stays visible.
     */
    fun setReservation(reservation: Reservation2) {
        this.reservation = reservation

        with(binding) {
            tvReservationPeriod.text = String.format(
                "%s: %s - %s",
                context.getString(R.string.daily_reservation_period),
                SolrerioUtils.removeSeconds(reservation.periodStartTime),
                SolrerioUtils.removeSeconds(reservation.periodEndTime)
            )

            if (reservation.hasHalfDayShifts) {
                rbAM.visible()
                rbPM.visible()
            } else {
                rbAM.gone()
                rbPM.gone()
            }

        }
    }

    // A shift whose end time has already passed can't be picked while editing
    fun setEditable(editable: Boolean) {
        this.editable = editable
        // When not editable every button stays enabled; when editable a button is disabled once
        // its shift end is less than five minutes away or already past.
        binding.rbAM.isEnabled = if (editable) !isTimeExpired(reservation?.amEndTime) else true
        binding.rbPM.isEnabled = if (editable) !isTimeExpired(reservation?.pmEndTime) else true
        binding.rbFullDay.isEnabled = if (editable) !isTimeExpired(reservation?.fullDayEndTime) else true
    }

    fun getEndTime(): String {
        return binding.tvEndTime.text.toString()
    }

    fun getShiftType(): Const.ShiftType {
        // With no button checked the id is -1, giving CUSTOM, which is also the state pickTime
        // leaves behind.
        return when (binding.radioGroup.checkedRadioButtonId) {
            R.id.rbAM -> Const.ShiftType.AM
            R.id.rbPM -> Const.ShiftType.PM
            R.id.rbFullDay -> Const.ShiftType.FULLDAY
            else -> Const.ShiftType.CUSTOM
        }
    }

    fun getStartTime(): String {
        return binding.tvStartTime.text.toString()
    }

    // True when a shift's start time is already past and must be replaced by the current time
    fun isTimeLocked(time: String?): Boolean {
        // profileSaving always wins: a profile-saving view never locks a start time.
        return editable && !profileSaving && isTimeExpired(time.orEmpty())
    }

    fun setTimes(startTime: String?, endTime: String?) {
        val startTimeOnlyTime = startTime?.let { SolrerioUtils.removeSeconds(it) }
        val endTimeOnlyTime = endTime?.let { SolrerioUtils.removeSeconds(it) }

        // A null or unparsable argument keeps the current field, e.g. setTimes(null, "17:30:00")
        // changes only the end, to 17:30.
        this.startTime = (startTimeOnlyTime ?: "").parseTime() ?: this.startTime
        this.endTime = (endTimeOnlyTime ?: "").parseTime() ?: this.endTime

        // The total is refreshed from the fields before the labels change, and a null argument
        // leaves its label untouched.
        binding.tvTotalTime.text = totalTimeLabel

        startTime?.let {
            binding.tvStartTime.text = startTimeOnlyTime
        }

        endTime?.let {
            binding.tvEndTime.text = endTimeOnlyTime
        }
    }

    @SuppressLint("SetTextI18n")
    fun pickTime(initialTime: String, isStartTime: Boolean) {
        // Any manual pick clears the shift selection so getShiftType reports CUSTOM. clearCheck
        // notifies the radio listener with an id that matches no branch, so no shift time
        // overwrites the picked one.
        showTimePicker(context, initialTime) { time ->
            with(binding) {
                radioGroup.clearCheck()
                rbPM.isChecked = false
                rbFullDay.isChecked = false

                val selectedTime = time.parseTime()

                if (isStartTime) {
                    startTime = selectedTime ?: startTime
                    // The label shows the picker's string as given, even when it did not parse
                    // into the field.
                    tvStartTime.text = time
                } else {
                    endTime = selectedTime ?: endTime
                    tvEndTime.text = time
                }

                tvTotalTime.text = totalTimeLabel
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        // True when the HH:mm time is earlier than five minutes from now; unparsable input counts as not expired
        fun CustomBookingTimeView.isTimeExpired(timeString: String?): Boolean {
            try {
                val formatter = DateTimeFormatter.ofPattern("HH:mm")
                val localTime = LocalTime.parse(timeString, formatter)
                return localTime.isBefore(LocalTime.now().plusMinutes(5))
            } catch (e: Exception) {
                return false
            }
        }

    }
}
