/*
 * Click listener that opens the fragment's time picker on the start-time label, letting the user
 * pick when the reservation begins.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.View
import io.solrerio.conferencingbooking.databinding.FragmentRoomDetailBinding

class RoomDetailStartTimeClickListener(
    private val fragment: RoomDetailFragment,
    private val binding: FragmentRoomDetailBinding,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every mode value takes the same path and shows the picker on tvStartTime.
        when (mode) {
            0 -> with(fragment) {
                val startTime = binding.tvStartTime; showTimePickerDialog(startTime)
            }
            else -> with(fragment) {
                val startTime = binding.tvStartTime; showTimePickerDialog(startTime)
            }
        }
    }
}
