/*
 * Converts a FloorResponse into a domain Floor, always creating the Building: its id goes through
 * AppUtils.orZero and a missing name becomes an empty string, while id, name and floorPlanUrl pass
 * through unchanged.
 */
package app.mapper

import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.FloorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building

class FloorMapper : Mapper<FloorResponse, Floor> {
    override fun to(value: FloorResponse): Floor {
        val floor = value
        return Floor(
            id = floor.id,
            name = floor.name,
            building = Building(AppUtils.orZero(floor.building?.id), floor.building?.name.orEmpty()),
            floorPlanUrl = floor.floorPlanUrl
        )
    }
}
