/*
 * A reusable function object that turns an amenity into its display name.
 */
package io.solrerio.conferencingbooking.presentation.schedule.adapter

import io.solrerio.conferencingbooking.legacy.domain.model.Amenity

internal object AmenityNameSelector : (Amenity) -> CharSequence {
    override fun invoke(amenity: Amenity): CharSequence = amenity.name
}
