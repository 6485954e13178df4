/*
 * Handles a tap on a building row: it saves the old selectedPosition, stores the holder's current
 * position, rebinds both rows so the highlight moves, then passes the building and the new
 * position to onBuildingClick.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.adapter

import android.view.View
import io.solrerio.domain.model.Building

class BuildingClickListener(
    private val adapter: BuildingAdapter,
    private val holder: BuildingAdapter.BuildingViewHolder,
    private val building: Building
): View.OnClickListener {
    override fun onClick(view: View) {
        val previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.bindingAdapterPosition
        adapter.notifyItemChanged(previousPosition)
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.onBuildingClick(building, adapter.selectedPosition)
    }
}
