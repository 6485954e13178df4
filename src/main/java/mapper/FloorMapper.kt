/*
 * Converts a floor response into a Floor. It hands the nested building to the injected
 * BuildingMapper and copies the six floor-overview counts one by one.
 */
package mapper

import app.api.response.FloorResponse2
import app.resources.Converter
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.FloorOverview

class FloorMapper(private val buildingMapper: BuildingMapper) : Converter<FloorResponse2, Floor> {
    override fun to(source: FloorResponse2): Floor {
        val floorId = source.id
        val name = source.name
        // Stays null when the response has no building, unlike DeskReservationMapper, which always
        // builds a Building.
        val building = source.building?.let { buildingMapper.to(it) }
        val floorPlanUrl = source.floorPlanUrl

        // The overview is null when absent, and its counts are copied without defaults.
        val floorOverview = source.floorOverview?.let {
            FloorOverview(
                totalDesk = it.totalDesk,
                totalRoom = it.totalRoom,
                bookableDesk = it.bookableDesk,
                nonBookableDesk = it.nonBookableDesk,
                bookableRoom = it.bookableRoom,
                nonBookableRoom = it.nonBookableRoom
            )
        }
        return Floor(
            id = floorId,
            name = name,
            building = building,
            floorPlanUrl = floorPlanUrl,
            floorOverview = floorOverview
        )
    }
}
