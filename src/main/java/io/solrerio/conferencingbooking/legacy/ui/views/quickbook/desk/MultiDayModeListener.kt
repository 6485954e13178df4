package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.widget.CompoundButton

import databinding.FragmentDeskBookingBinding

/**
 * Listener for the multi day mode switch.
 *
 * @property fragment The calling desk booking fragment.
 * @property binding FragmentDeskBookingBinding.
 */
class MultiDayModeListener(
    private val fragment: DeskBookingFragment,
    private val binding: FragmentDeskBookingBinding,
) : CompoundButton.OnCheckedChangeListener {

    /**
     * The calendar mode and the fragment's flag are always set together, so the two stay in step.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding.run {
            calviewDeskBooking.setMultiDayMode(isChecked)
        }
        fragment.multiDays = isChecked
    }
}
