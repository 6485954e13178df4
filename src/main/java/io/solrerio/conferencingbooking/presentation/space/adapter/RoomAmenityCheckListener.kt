/*
 * Writes a checkbox's new state into its amenity, then reports every checked amenity the adapter
 * currently lists.
 */
package io.solrerio.conferencingbooking.presentation.space.adapter

import android.widget.CompoundButton
import io.solrerio.domain.model.RoomAmenity

class RoomAmenityCheckListener(
    private val amenity: RoomAmenity,
    private val adapter: SpaceFilterRoomAmenityAdapter
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        amenity.checked = isChecked
        // The filter runs after the write above, so it already includes this change.
        adapter.onAmenitiesChanged(adapter.currentList.filter { it.checked })
    }
}
