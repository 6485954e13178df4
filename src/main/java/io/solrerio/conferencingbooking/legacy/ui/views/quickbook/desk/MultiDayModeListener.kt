package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.widget.CompoundButton

import app.binding.DeskBookingBinding

/**
 * Listener for the multi day mode switch.
 *
 * @property fragment The calling desk booking fragment.
 * @property binding DeskBookingBinding.
 */
class MultiDayModeListener(
    private val fragment: DeskBookingFragment,
    private val binding: DeskBookingBinding,
) : CompoundButton.OnCheckedChangeListener {

    /**
     * The calendar mode and the fragment's flag are always set together, so the two stay in step.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding.run {
            calendarView.setMultiDayMode(isChecked)
        }
        fragment.multiDays = isChecked
    }
}
