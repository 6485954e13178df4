/*
 * Maps a desk profile response into DeskProfile. The optional nested building goes through
 * BuildingMapper, and dimensions, monitor count, equipment and amenity fields are copied
 * unchanged.
 */
package mapper

import app.api.response.DeskProfileResponse2
import app.resources.Converter
import io.solrerio.domain.model.DeskProfile

class DeskProfileMapper(private val buildingMapper: BuildingMapper) :
    Converter<DeskProfileResponse2, DeskProfile> {
    override fun to(source: DeskProfileResponse2): DeskProfile {
        // No defaults are applied here, so each field except the mapped building keeps whatever
        // the response holds, null included.
        return DeskProfile(
            id = source.id,
            name = source.name,
            building = source.building?.let { buildingMapper.to(it) },
            type = source.type,
            width = source.width,
            height = source.height,
            numOfMonitors = source.numOfMonitors,
            equipments = source.equipments,
            defaultAmenities = source.defaultAmenities,
            customAmenity = source.customAmenity
        )
    }
}
