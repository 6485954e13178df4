/*
 * Shows suggested time slots in a dialog and hands back the one the user picks. Slots come from
 * the parent fragment's FindRoomViewModel, which also holds the selected index; a click records
 * that index, passes the slot to timeSlotListener and closes the dialog.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.DialogSuggestionBookingTimeBinding
import io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomViewModel
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.TimeSlotAdapter
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.TimeSlot

class SuggestedBookingTimeDialog :
    DialogFragment(R.layout.dialog_suggestion_booking_time),
    DialogBinder by DialogDelegate() {

    private val binding: DialogSuggestionBookingTimeBinding by viewBinding(DialogSuggestionBookingTimeBinding::bind)
    /**
     * Scoped to the parent fragment, so slots and selection are shared with the screen that opened
     * this dialog; requireParentFragment throws if there is no parent.
     */
    private val viewModel: FindRoomViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private lateinit var timeAdapter: TimeSlotAdapter
    /**
     * When null, a click still records the index and dismisses.
     */
    var timeSlotListener: ((TimeSlot) -> Unit)? = null

    override fun onStart() {
        super.onStart()
        bindDialog(requireDialog())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        timeAdapter = TimeSlotAdapter { time, position ->
            viewModel.selectedIndex = position
            // Items whose timeSlot is null are not forwarded.
            timeSlotListener?.let { listener ->
                time.timeSlot?.let { listener(it) }
            }
            dismiss()
        }
        val recyclerView = binding.rvSuggestedTime
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = timeAdapter

        observeData(viewModel.availableSlots) { result ->
            timeAdapter.selectedPosition = viewModel.selectedIndex
            timeAdapter.submitList(result)
        }
    }
}
