/*
 * Handles clicks for three cases chosen by kind: confirming a desk reservation from the space-desk
 * sheet, picking a desk group, and picking a suggested time slot. owner, target and item are
 * untyped and are cast in each branch to the types that kind implies, so a mismatched set throws
 * ClassCastException at click time. The two list branches keep the adapter's single
 * selectedPosition in step and then pass the item and its new position to the adapter's callback.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet

import android.view.View
import io.solrerio.conferencingbooking.databinding.ComponentBottomSheetSpaceDeskBinding
import booking2.SuggestedBookingTime
import com.google.android.material.button.MaterialButton
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskGroupSelectAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.TimeSlotAdapter
import io.solrerio.domain.model.DeskGroup

class ReservationClickListener(
  private val owner: Any,
  private val kind: Int,
  private val target: Any,
  private val item: Any,
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (kind) {
      KIND_SPACE_DESK -> {
        owner as ComponentBottomSheetSpaceDeskBinding
        target as SpaceDeskBottomSheet
        item as Desk

        // When the book button's text equals the close string, the click only dismisses the sheet;
        // otherwise the reserve callback first gets the sheet, the desk and the sheet's current
        // reserveAction and advanceBook values.
        if ((owner.bookButton as MaterialButton).text != target.getString(R.string.close)) {
          target.reserveCallback?.invoke(target, item, target.reserveAction, target.advanceBook)
        }
        target.dismiss()
      }
      KIND_GROUP_SELECT -> {
        owner as DeskGroupSelectAdapter
        target as DeskGroupSelectAdapter.GroupSelectViewHolder
        item as DeskGroup

        val previousPosition = owner.selectedPosition
        owner.selectedPosition = target.bindingAdapterPosition
        // The old and new rows are both redrawn so one loses its highlight and the other gains it;
        // tapping the already selected row notifies it twice.
        owner.notifyItemChanged(previousPosition)
        owner.notifyItemChanged(owner.selectedPosition)
        owner.onGroupSelected.invoke(item, owner.selectedPosition)
      }
      else -> {
        owner as TimeSlotAdapter
        target as TimeSlotAdapter.TimeSlotViewHolder
        item as SuggestedBookingTime

        val previousPosition = owner.selectedPosition
        owner.selectedPosition = target.bindingAdapterPosition
        owner.notifyItemChanged(previousPosition)
        owner.notifyItemChanged(owner.selectedPosition)
        owner.onItemClickListener.invoke(item, owner.selectedPosition)
      }
    }
  }

  companion object {
    const val KIND_SPACE_DESK = 0
    const val KIND_GROUP_SELECT = 1
  }
}
