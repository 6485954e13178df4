package app.mapper

import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.FloorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.core.extensions.SolrerioUtils.orZero
import io.solrerio.domain.model.Building

class FloorMapper : Mapper {
    override fun to(source: Any): Any {
        val floor = source as FloorResponse
        // A missing building becomes id 0 with an empty name. Id, name and floorPlanUrl pass
        // through and may stay null.
        return Floor(
            id = floor.id,
            name = floor.name,
            building = Building(floor.building?.id.orZero(), floor.building?.name.orEmpty()),
            floorPlanUrl = floor.floorPlanUrl
        )
    }
}
