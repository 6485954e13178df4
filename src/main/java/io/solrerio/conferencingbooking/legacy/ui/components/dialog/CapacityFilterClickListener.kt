/*
 * Handles a click tied to the chkComponentDialogFilterCapacity11 checkbox by reading its checked
 * state. It calls FilterCapacityDialog.selectCapacity with MORE_THAN_TEN when the box is checked
 * and NONE when it is not, and passes along that checkbox and the whole checkbox list.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import databinding.DeskGroupBinding

class CapacityFilterClickListener (
    private val binding: DeskGroupBinding,
    private val filterCapacityDialog: FilterCapacityDialog,
    private val capacityList: List<MaterialCheckBox>

): View.OnClickListener{
    override fun onClick(v: View?) {
        filterCapacityDialog.selectCapacity(
            if (binding.chkComponentDialogFilterCapacity11.isChecked) FilterCapacityDialog.CapacityNumber.MORE_THAN_TEN
            else FilterCapacityDialog.CapacityNumber.NONE,
             binding.chkComponentDialogFilterCapacity11,
            capacityList
        )
    }
}
