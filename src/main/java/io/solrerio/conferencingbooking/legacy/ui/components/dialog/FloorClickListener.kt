/*
 * Routes a click by type. Type 0 maps the chkComponentDialogFilterCapacity6 checkbox to SIX_TO_TEN
 * or NONE in FilterCapacityDialog. Any other type moves the single selection in a FloorAdapter and
 * reports the chosen floor. receiver, argument and extra are cast to what the branch expects, so a
 * mismatch throws ClassCastException.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import databinding.DeskGroupBinding
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.FloorAdapter
import io.solrerio.domain.model.Floor

class FloorClickListener(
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
                    if (chkComponentDialogFilterCapacity6.isChecked) {
                        FilterCapacityDialog.CapacityNumber.SIX_TO_TEN
                    } else {
                        FilterCapacityDialog.CapacityNumber.NONE
                    },
                    chkComponentDialogFilterCapacity6, chkList
                ) }
            }
            else -> {
                val adapter = receiver as FloorAdapter
                val holder = argument as FloorAdapter.FloorViewHolder
                val floor = extra as Floor?
                with(adapter) { selectedPosition.also { selectedPosition = holder.adapterPosition }.also {
                    notifyItemChanged(it)
                    notifyItemChanged(selectedPosition)
                    onFloorClick(floor!!, selectedPosition)
                } }
            }
        }
    }
}
