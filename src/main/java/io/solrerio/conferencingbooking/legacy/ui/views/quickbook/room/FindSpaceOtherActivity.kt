package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.binding.FindSpaceOtherBinding
import io.solrerio.conferencingbooking.databinding.ToolbarBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import app.resources.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class FindSpaceOtherActivity : BaseActivity() {
    /**
     * The lazy block inflates the layout and checks each required view in a fixed order. Some
     * views are only checked and never passed on, but a missing one still fails the same way.
     */
    val binding: FindSpaceOtherBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_find_space_other, null, false)
        // Reports the id of the first required view that is missing from the layout
        var id = R.id.appbar_default
        val appbarView = ViewBindings.findChildViewById<View>(view, id)
        if (appbarView != null) {
            val appbar = ToolbarBinding.bind(appbarView)
            id = R.id.box_find_space_other_duration
            if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) != null) {
                id = R.id.btn_find_space_other_back
                val backButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
                if (backButton != null) {
                    id = R.id.btn_find_space_other_submit
                    val submitButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
                    if (submitButton != null) {
                        id = R.id.et_find_space_other_title
                        val title = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
                        if (title != null) {
                            id = R.id.iv_find_space_other_duration
                            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                                id = R.id.tv_find_space_end_time
                                val endTime = ViewBindings.findChildViewById<MaterialTextView>(view, id)
                                if (endTime != null) {
                                    id = R.id.tv_find_space_end_time_title
                                    if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                                        id = R.id.tv_find_space_other_date
                                        val date = ViewBindings.findChildViewById<MaterialTextView>(view, id)
                                        if (date != null) {
                                            id = R.id.tv_find_space_other_date_title
                                            if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                                                id = R.id.tv_find_space_other_duration
                                                val duration = ViewBindings.findChildViewById<MaterialTextView>(view, id)
                                                if (duration != null) {
                                                    id = R.id.tv_find_space_other_time_title
                                                    if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                                                        id = R.id.tv_find_space_start_time
                                                        val startTime = ViewBindings.findChildViewById<MaterialTextView>(view, id)
                                                        if (startTime != null) {
                                                            id = R.id.tv_find_space_start_time_title
                                                            if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                                                                id = R.id.v_find_space_date_divider
                                                                if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                                                    id = R.id.v_find_space_title_divider
                                                                    if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                                                        return@lazy FindSpaceOtherBinding(
                                                                            view as ConstraintLayout,
                                                                            appbar,
                                                                            backButton,
                                                                            submitButton,
                                                                            title,
                                                                            endTime,
                                                                            date,
                                                                            duration,
                                                                            startTime
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a check fails. The message names the last id assigned, which is the
        // first view that was missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Starts as the current time in the device's default zone. onCreate then switches the zone and
     * adds five minutes.
     */
    val calendarFrom: Calendar = Calendar.getInstance()
    /**
     * Assigned in setupViews before any click listener that reads it can fire. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var calendarTo: Calendar

    override fun setupViews() {
        // Method id 0 makes DateSetListener write into this activity's calendars. Calendar months
        // are 0-based, the same as DatePickerDialog expects.
        binding.date.setOnClickListener {
            DatePickerDialog(
                this,
                DateSetListener(this, 0),
                calendarFrom[Calendar.YEAR],
                calendarFrom[Calendar.MONTH],
                calendarFrom[Calendar.DAY_OF_MONTH]
            ).show()
        }

        binding.startTime.setOnClickListener {
            showTimePicker(this, ViewMode.TIME_FROM)
        }

        binding.endTime.setOnClickListener {
            showTimePicker(this, ViewMode.TIME_TO)
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.submitButton.setOnClickListener {
            // The start and end are sent as epoch millis, and the date is derived from the start
            // calendar.
            val searchInputData = RoomSearchRequest(
                title = binding.title.text.toString(),
                startTime = calendarFrom.timeInMillis,
                endTime = calendarTo.timeInMillis,
                date = getStartOfDay(calendarFrom.timeInMillis),
            )
            // The receiving activity must read the extra under the same key, the class name of
            // RoomSearchRequest.
            startActivity(
                Intent(this, FindSpaceOtherActionActivity::class.java)
                    .putExtra(RoomSearchRequest::class.java.name, searchInputData)
            )
        }

        updateDate()
        // The end time must exist before updateTimeTexts reads it. It defaults to 30 minutes after
        // the start, for example 09:05 to 09:35.
        calendarTo = calendarFrom.clone() as Calendar
        calendarTo.add(Calendar.MINUTE, 30)
        updateTimeTexts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access to binding, so inflation happens here, and a missing view
        // throws here.
        setContentView(binding.root)
        (binding.appbar.toolbar as MaterialToolbar).setTitleCentered(true)
        setSupportActionBar(binding.appbar.toolbar as MaterialToolbar)

        setActionBarTitle(getString(R.string.find_me_a_space))

        // Changing the zone keeps the same instant. Fields read later, such as HOUR_OF_DAY for the
        // pickers, are in the configured zone.
        calendarFrom.timeZone = TimeZone.getTimeZone(timeZone)
        // The default start is five minutes ahead of now. TimeSetListener rejects start times
        // earlier than now.
        calendarFrom.add(Calendar.MINUTE, 5)
    }

    fun updateDate() {
        // The "ko" locale gets a year-first pattern with Korean date suffixes. Every other locale
        // gets day, full month name, then year.
        val pattern = if (locale == "ko") "yyyy년 MMM dd일" else "dd MMMM yyyy"
        binding.date.text = DateUtils.defaultSdf(pattern, locale, timeZone).format(Date(calendarFrom.timeInMillis))
    }

    fun updateTimeTexts() {
        binding.startTime.text = DateUtils.formatDate("HH:mm", calendarFrom.timeInMillis, locale, timeZone)
        binding.endTime.text = DateUtils.formatDate("HH:mm", calendarTo.timeInMillis, locale, timeZone)
        // The difference is in milliseconds, for example 1,800,000 for a 30-minute booking.
        binding.duration.text = DateUtils.printDuration(calendarTo.timeInMillis - calendarFrom.timeInMillis, locale)
    }

    companion object {
        /**
         * The picker is seeded from the calendar being edited and uses the 24-hour clock.
         */
        fun showTimePicker(activity: FindSpaceOtherActivity, mode: ViewMode) {
            val binding = activity.binding
            val calendar = if (mode == ViewMode.TIME_FROM) {
                activity.calendarFrom
            } else {
                activity.calendarTo
            }

            val dialog = TimePickerDialog(
                activity,
                TimeSetListener(mode, activity),
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                true
            )
            dialog.show()
        }
    }

    /**
     * Selects which calendar a time picker edits and validates.
     */
    enum class ViewMode {
        TIME_FROM,
        TIME_TO
    }
}
