/*
 * Holds the latest amenity list for observers, kept in a shared flow that replays the last list
 * and skips values equal to the previous one.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class AmenityViewModel : ViewModel() {
    internal val mutableAmenities = MutableSharedFlow<ArrayList<Amenity>>(replay = 1)
    /**
     * Re-emitting the same list instance, even after mutating it, is filtered out because it
     * equals the previous value.
     */
    val amenities: Flow<ArrayList<Amenity>> = mutableAmenities.asSharedFlow().distinctUntilChanged()
}
