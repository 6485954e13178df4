/*
 * Shows a bottom sheet listing room names, with an all-rooms entry placed first, and reports the
 * tapped entry back to the caller. Callers build it through newInstance, which stores the names
 * and a preselected position in the arguments. onViewCreated reads them back, fills the list and
 * marks the selection. After reporting a tap, the sheet dismisses itself.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval.bottomsheet

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ThemedBottomSheetDialogFragment
import io.solrerio.conferencingbooking.databinding.BottomSheetScheduleFilterByRoomBinding
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.TimeSlotAdapter
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.viewBinding

class ApprovalFilterByRoomBottomSheet : ThemedBottomSheetDialogFragment(R.layout.bottom_sheet_schedule_filter_by_room) {

    private val binding by viewBinding(BottomSheetScheduleFilterByRoomBinding::bind)
    private lateinit var roomAdapter: TimeSlotAdapter

    /**
     * Receives the tapped entry's text and position; when null, a tap only dismisses the sheet.
     */
    var onRoomSelected: ((String, Int) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            roomAdapter = TimeSlotAdapter { room, position ->
                onRoomSelected?.invoke(room, position)
                dismiss()
            }
            rvRoom.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = roomAdapter
            }

            // Copied so the insertion below changes only this list.
            val data = arguments?.getStringArrayList(KEY_DATA)?.let { ArrayList(it) }
            val pos = AppUtils.orZero(arguments?.getInt(KEY_POS, 0))
            // Without a data argument, the list stays empty.
            data?.let {
                // This shifts every room down by one: names [A, B] become [All Rooms, A, B].
                it.add(0, context?.getString(R.string.all_rooms) ?: "All Rooms")
                // An out-of-range position falls back to the all-rooms entry: position 5 with 3
                // entries selects index 0.
                roomAdapter.selectedPosition =
                    if (it.size > pos) pos else 0
                roomAdapter.submitList(it)
            }
        }
    }

    companion object {
        private const val KEY_DATA = "data"

        private const val KEY_POS = "position"

        fun newInstance(position: Int, data: List<String>) = ApprovalFilterByRoomBottomSheet().apply {
            arguments = Bundle().apply {
                putStringArrayList(KEY_DATA, ArrayList(data))
                putInt(KEY_POS, position)
            }
        }
    }
}
