/*
 * Wraps an amenity name string in a RoomAmenity whose second constructor flag is always false.
 */
package mapper

import app.resources.Converter
import io.solrerio.domain.model.RoomAmenity

class RoomAmenityMapper : Converter<String, RoomAmenity> {

    override fun to(source: String): RoomAmenity {
        return RoomAmenity(source, false)
    }
}
