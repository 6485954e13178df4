/*
 * Dispatches a row click to one of two targets, chosen by the integer type. With type 0, target
 * must be a DeskGroupAdapter2 and item a DeskGroup. Any other type expects a
 * TimeSlotAdapter.TimeSlotViewHolder and a String. A mismatched pairing fails with
 * ClassCastException only when the click happens.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import android.view.View
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.TimeSlotAdapter
import io.solrerio.domain.model.DeskGroup

class ClickHandler(
    private val clickedPosition: Int,
    private val target: Any,
    private val item: Any,
    private val type: Int
): View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                with (target as DeskGroupAdapter2) {
                    (item as DeskGroup).let { deskGroup ->
                        currentList.forEach {
                            // Selection is single: the group whose id matches becomes selected and
                            // every other group in currentList is cleared, before all rows redraw
                            // and the callback runs.
                            it.isSelected = it.id == deskGroup.id
                        }
                        notifyDataSetChanged()
                        onItemClick(deskGroup, clickedPosition)
                    }
                }
            }
            else -> {
                with (target as TimeSlotAdapter.TimeSlotViewHolder) {
                    (item as String).let { text ->
                        onItemClickListener(text, clickedPosition)
                    }
                }
            }
        }
    }

}
