/*
 * Click listener that opens the fragment's time picker on the end-time label, so the user can
 * choose when the reservation finishes.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.View
import io.solrerio.conferencingbooking.databinding.FragmentRoomDetailBinding

class RoomDetailEndTimeClickListener(
    private val fragment: RoomDetailFragment,
    private val binding: FragmentRoomDetailBinding,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every mode value takes the same path and opens the picker on tvEndTime.
        when (mode) {
            0 -> with(fragment) {
                val endTime = binding.tvEndTime; showTimePickerDialog(endTime)
            }
            else -> with(fragment) {
                val endTime = binding.tvEndTime; showTimePickerDialog(endTime)
            }
        }
    }
}
