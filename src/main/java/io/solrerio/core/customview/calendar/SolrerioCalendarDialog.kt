/*
 * Runs a calendar picker as a DialogFragment. newInstance stores the active-day range and a
 * hide-tabs flag in the arguments, and onViewCreated reads them to set up the tabs, tab listeners
 * and buttons, in that order. Selecting the tab at position 0 switches the calendar to single-day
 * selection, and any other tab switches it to multiple-day selection. Save formats the selected
 * dates as English "dd MMMM yyyy" strings, sorts them by parsing them back into dates, passes the
 * list to the registered listener and dismisses. onStart binds the underlying dialog through the
 * delegated DialogBinder.
 */
package io.solrerio.core.customview.calendar

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import io.solrerio.core.R
import io.solrerio.conferencingbooking.databinding.DialogSolrerioCalendarBinding
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.conferencingbooking.utils.extension.orTrue
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.viewBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatterBuilder

class SolrerioCalendarDialog :
    DialogFragment(R.layout.dialog_solrerio_calendar),
    DialogBinder by DialogDelegate() {

    private val binding: DialogSolrerioCalendarBinding by viewBinding(DialogSolrerioCalendarBinding::bind)

    private var onSaveClickedListener: ((List<String>) -> Unit)? = null

    companion object {
        const val ARGS_ACTIVE_RANGE_DAYS = "ARGS_ACTIVE_RANGE_DAYS"
        const val ARGS_HIDE_MULTIPLE_DAYS = "ARGS_HIDE_MULTIPLE_DAYS"
        const val IsoSec = "yyyy-MM-dd'T'HH:mm:ss"
        const val dd_MMMM_yyyy = "dd MMMM yyyy"

        @JvmStatic
        fun newInstance(activeDaysRange: Int?, hideMultipleDays: Boolean) =
            SolrerioCalendarDialog().apply {
                arguments = bundleOf(
                    ARGS_ACTIVE_RANGE_DAYS to activeDaysRange,
                    ARGS_HIDE_MULTIPLE_DAYS to hideMultipleDays
                )
            }
    }

    private fun setupTabLayout() {
        binding.apply {
            // When the tabs are hidden, no tab is ever selected, so this code never enables
            // multiple-day selection and the calendar keeps its own default mode.
            if (arguments?.getBoolean(ARGS_HIDE_MULTIPLE_DAYS).orTrue()) {
                tabLayout.visibility = View.GONE
            } else {
                tabLayout.visibility = View.VISIBLE
                tabLayout.newTab().apply {
                    text = getString(R.string.single_day)
                }.also {
                    tabLayout.addTab(it)
                }
                tabLayout.newTab().apply {
                    text = getString(R.string.multiple_day)
                }.also {
                    tabLayout.addTab(it)
                }

                // Add drawable to the tabs
                tabLayout.getTabAt(0)?.view?.setBackgroundResource(R.drawable.tab_transition_background)
                tabLayout.getTabAt(1)?.view?.setBackgroundResource(R.drawable.tab_transition_background)
            }

            // Bundle.getInt returns 0 when the stored value is null or missing, so null here
            // happens only when the arguments themselves are absent.
            val activeDaysRange = arguments?.getInt(ARGS_ACTIVE_RANGE_DAYS)
            calendarView.setActiveDaysRange(AppUtils.orZero(activeDaysRange))
        }
    }

    private fun setupTabListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the single-day tab, so it gives false. Position 1 is the
                // multiple-day tab and gives true.
                val multipleDaysSelectionEnabled = tab.position != 0
                binding.calendarView.setMultipleDaysSelectionEnabled(multipleDaysSelectionEnabled)

                // Change the background for the selected tab
                setTabSelected(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Change the background for the unselected tab
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * The selected state is set before the background is re-applied, so the drawable is loaded
     * while the view already has its new state.
     */
    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        val tabView = tab.view
        tabView.isSelected = selected
        tabView.setBackgroundResource(R.drawable.tab_transition_background)
    }

    private fun setupButtonListeners() {
        binding.btnCancel.setOnClickListener { dismiss() }

        binding.btnSave.setOnClickListener { onSaveClick() }
    }

    /**
     * An empty selection only shows a toast and keeps the dialog open. The listener is not called.
     */
    internal fun onSaveClick() {
            val selectedDates = binding.calendarView.getCustomSelectedDates()
            if (selectedDates.isEmpty()) {
                Toast.makeText(context, "No dates selected", Toast.LENGTH_SHORT).show()
                return
            }

            // This formatter writes each selected date as a two-digit day, the full English month
            // name and the year. The strings it produces must match the pattern that
            // sortDatesAscending parses.
            val solrerioFormatter = DateTimeFormatterBuilder().apply {
                appendPattern(dd_MMMM_yyyy)
            }.toFormatter(Locale.ENGLISH)

            val formattedDates = selectedDates.map {
                it.date.format(solrerioFormatter)
            }

            // The strings are sorted as dates, not as text. Compared as text, day 02 of a later
            // month would come before day 15 of an earlier month.
            onSaveClickedListener?.invoke(sortDatesAscending(formattedDates))
            dismiss()
    }

    private fun sortDatesAscending(dates: List<String>): List<String> {
        // This uses the same pattern and locale as the formatting step, so every produced string
        // parses back. A string that does not match makes LocalDate.parse throw.
        val formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH)
        return dates.sortedWith(DateComparator(formatter))
    }

    /**
     * Each comparison parses both strings again, so sorting n dates parses about n·log n times.
     */
    private class DateComparator(private val formatter: DateTimeFormatter) : Comparator<String> {
        override fun compare(first: String, second: String): Int {
            val date1 = LocalDate.parse(first, formatter)
            val date2 = LocalDate.parse(second, formatter)
            return date1.compareTo(date2)
        }
    }

    override fun onStart() {
        super.onStart()
        bindDialog(dialog)
    }

    /**
     * The tabs are added before the listener is registered, so the automatic selection of the
     * first added tab never reaches onTabSelected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabLayout()
        setupTabListeners()
        setupButtonListeners()
    }

    /**
     * The listener lives only in this field and not in the arguments, so a fragment recreated by
     * the system starts with none until it is set again.
     */
    fun setOnSaveClickedListener(listener: (List<String>) -> Unit) {
        this.onSaveClickedListener = listener
    }
}
