/*
 * Shows a confirmation sheet for a proposed event time range that arrives as fragment arguments.
 * onCreate reads the start and end milliseconds, onCreateView inflates the binding, and
 * onViewCreated formats the date and the "start - end" times in the time zone and locale held in
 * the injected preferences store. The confirm button hands the range to onTimeSelected and then
 * dismisses the sheet, while the close button only dismisses it.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.solrerio.domain.model.preferences.SharedPreferencesStore

import java.util.Calendar
import java.util.TimeZone

import javax.inject.Inject

import io.solrerio.conferencingbooking.databinding.CreateEventBinding
import app.resources.DateUtils

class CreateEventBottomSheet : BaseBottomSheet() {

    @Inject
    lateinit var sessions: SharedPreferencesStore

    private lateinit var vBinding: CreateEventBinding

    /**
     * The receiver is the sheet itself, so the caller can act on it inside the lambda; when it is
     * null, confirming only dismisses.
     */
    var onTimeSelected: (CreateEventBottomSheet.(timeFrom: Long, timeTo: Long) -> Unit)? = null

    /**
     * Epoch milliseconds; both bounds stay 0 when no arguments were supplied, so the epoch is what
     * gets displayed.
     */
    private var startTime: Long = 0L

    private var endTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            startTime = getLong("ext_time_from")
            endTime = getLong("ext_time_to")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        vBinding = CreateEventBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timezone = sessions.timeZone
        val locale = sessions.locale
        vBinding.apply {
            // The Calendar only turns the millis into a Date; the time zone that decides the shown
            // day is the one passed to formatDefaultDate.
            date.text = Calendar.getInstance(TimeZone.getTimeZone(timezone)).apply {
                timeInMillis = startTime
            }.time.let { DateUtils.formatDefaultDate(it, locale, timezone) }
            time.text = "%s - %s".format(DateUtils.formatTime24(startTime, locale, timezone),
                DateUtils.formatTime24(endTime, locale, timezone))
            close.setOnClickListener {
                dismiss()
            }
            button.setOnClickListener {
                // The callback runs before dismiss, so it still receives the sheet while it is
                // attached.
                onTimeSelected?.invoke(this@CreateEventBottomSheet, startTime, endTime)
                dismiss()
            }
        }
    }

    companion object
}
