/*
 * Routes one click to one of four behaviours chosen by type. Type 0 feeds a capacity checkbox into
 * FilterCapacityDialog, 1 selects a desk group, 2 moves a capacity selection, and every other
 * value starts a desk-reservation action. receiver, argument and extra are cast to what that
 * branch expects, so a caller must pass matching objects or the cast throws ClassCastException.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import io.solrerio.conferencingbooking.databinding.ItemScheduleDeskReservationBinding
import databinding.DeskGroupBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskGroupAdapter2
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.CapacityAdapter
import io.solrerio.conferencingbooking.presentation.schedule.adapter.DeskReservationAdapter
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.enumType.RoomCapacity
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.DeskReservation

class DialogClickListener(
    private val receiver: Any?,
    private val type: Int,
    private val argument: Any?,
    private val extra: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val binding = receiver as DeskGroupBinding
                val dialog = argument as FilterCapacityDialog
                val chkList = extra as List<MaterialCheckBox>
                with(binding) { dialog.selectCapacity(
                    if (chkComponentDialogFilterCapacity1.isChecked) {
                        FilterCapacityDialog.CapacityNumber.ONE_TO_FIVE
                    } else {
                        FilterCapacityDialog.CapacityNumber.NONE
                    },
                    chkComponentDialogFilterCapacity1, chkList
                ) }
            }
            1 -> {
                val holder = receiver as DeskGroupAdapter2.DeskGroupViewHolder
                val desk = argument as DeskGroup
                val adapter = extra as DeskGroupAdapter2
                with(adapter) {
                    // Only the group whose id equals the clicked desk's id becomes selected, and
                    // all others are cleared. notifyDataSetChanged then redraws every row, because
                    // any row may have changed.
                    currentList.forEach { it.isSelected = it.id == desk.id }
                    notifyDataSetChanged()
                }
                adapter.onGroupClick(desk)
            }
            2 -> {
                val adapter = receiver as CapacityAdapter
                val holder = argument as CapacityAdapter.CapacityViewHolder
                val capacity = extra as RoomCapacity?
                with(adapter) { selectedPosition.also { selectedPosition = holder.adapterPosition }.also {
                    notifyItemChanged(it)
                    notifyItemChanged(selectedPosition)
                    // capacity must be non-null here; a null extra throws NullPointerException.
                    onCapacityClick(capacity!!, selectedPosition)
                } }
            }
            else -> {
                val holder = receiver as DeskReservationAdapter.DeskReservationViewHolder
                val reservation = argument as DeskReservation
                val binding = extra as ItemScheduleDeskReservationBinding
                // The action follows the button label: END when it equals the check_out string,
                // and CHECK_IN for any other text.
                with(binding) { holder.onItemClicked(reservation, if (btnPrimary.text == root.context.getString(R.string.check_out)) {
                    ReservationActionType.END
                } else {
                    ReservationActionType.CHECK_IN
                }) }
            }
        }
    }
}
