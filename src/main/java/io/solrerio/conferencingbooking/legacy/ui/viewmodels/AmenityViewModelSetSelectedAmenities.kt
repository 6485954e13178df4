/*
 * Adds an extension that pushes a new amenity selection into AmenityViewModel's mutableAmenities
 * flow.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity
import kotlinx.coroutines.launch

fun AmenityViewModel.setSelectedAmenities(amenities: ArrayList<Amenity>) {
	// Launching a coroutine lets non-suspending UI code call the suspending emit.
	viewModelScope.launch {
		mutableAmenities.emit(amenities)
	}
}
