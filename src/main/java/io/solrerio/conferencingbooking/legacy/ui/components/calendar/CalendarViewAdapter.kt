/*
 * Supplies the day cells for the calendar grid and keeps the set of selected dates. setDataList
 * replaces the dates and the time zone used to render day numbers. onBindViewHolder marks each
 * cell from activeDates, reservations and selectedSet by exact millisecond match. A tap on an
 * enabled cell toggles it in selectedSet, sets selectedTime to the earliest selection, rebinds all
 * cells and passes the tapped time and the set to onDateSelectedListener.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonCalendarDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CalendarViewAdapter : RecyclerView.Adapter<CalendarViewAdapter.ViewHolder>() {

    /**
     * When false a tap replaces the selection; when true each tap adds a date.
     */
    var multiDayMode = false
    var onDateSelectedListener: ((Long, Set<Long>) -> Unit)? = null
    var selectedTime: Long = 0

    /**
     * Stays in UTC until setDataList applies the view's time zone.
     */
    private val calendar = Calendar.getInstance()

    private val dayFormat = SimpleDateFormat("dd", Locale.US)

    private val dates = mutableListOf<Long>()

    var reservations: List<Long> = emptyList()

    var activeDates: List<Long> = emptyList()

    /**
     * Shared with CalendarView, which clears and refills it directly.
     */
    val selectedSet = mutableSetOf<Long>()

    init {
        calendar.timeZone = TimeZone.getTimeZone("UTC")
    }

    fun setDataList(list: List<Long>, selectedTime: Long, timeZone: String, reservationList: List<Long>, activeDateList: List<Long>) {
        // Both the calendar and the day formatter switch zones, so day numbers match the local
        // midnights in list.
        calendar.timeZone = TimeZone.getTimeZone(timeZone)
        dayFormat.timeZone = TimeZone.getTimeZone(timeZone)
        this.selectedTime = selectedTime
        this.reservations = reservationList
        this.activeDates = activeDateList
        dates.clear()
        dates.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val timeInMillis = dates[position]
        holder.dateMillis = timeInMillis

        calendar.timeInMillis = timeInMillis
        val dayText = dayFormat.format(calendar.time)

        holder.dateButton.apply {
            buttonText = dayText
            time = timeInMillis
            // Only dates listed in activeDates can be tapped; all other dates are shown disabled.
            active = activeDates.contains(timeInMillis)
            stateSelected = selectedSet.contains(timeInMillis)
            stateCurrent = reservations.contains(timeInMillis)
            isEnabled = activeDates.contains(timeInMillis)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val dateButton: ButtonCalendarDate

        /**
         * Reassigned on each bind, so a recycled holder reports the date it currently shows.
         */
        var dateMillis: Long = 0

        init {
            dateButton = view.findViewById<ButtonCalendarDate>(R.id.btn_vh_calendar_view).apply {
                // Nothing changes when no listener is set or the cell is disabled.
                onTimeSelected = { _, timeInMillis ->

                    onDateSelectedListener?.let { listener ->
                        if (!isEnabled) return@let

                        // A date is removed only while others remain. For example, tapping 8 in
                        // {5, 8} gives {5}, but tapping 5 in {5} keeps it, so a tap never empties
                        // the set.
                        val selected = dateMillis
                        if (selectedSet.size > 1 && selectedSet.contains(selected)) {
                            selectedSet.remove(selected)
                        }
                        else {
                            if (!multiDayMode) selectedSet.clear()
                            selectedSet.add(selected)
                        }

                        // The earliest date becomes selectedTime; it is 0 only if the set is
                        // empty.
                        selectedTime = selectedSet.minOrNull() ?: 0

                        notifyDataSetChanged()
                        notifyDataSetChanged()

                        // The set passed is this adapter's own mutable selectedSet.
                        listener(timeInMillis, selectedSet)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_calendar_view, parent, false)
        return ViewHolder(view)
    }
}
