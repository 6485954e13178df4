/*
 * Holds a function value that turns an amenity into its name as a CharSequence.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import io.solrerio.conferencingbooking.legacy.domain.model.Amenity

internal val AllReservationAmenityName: ((Amenity) -> CharSequence) =
    { obj: Amenity -> obj.name }
