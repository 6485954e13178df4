/*
 * Turns a building's module configuration into a ModuleConfigBuilding. Each of the five module
 * configs is converted with the shared FeatureConfigMapper.
 */
package mapper

import app.api.response.ModuleConfigBuildingResponse
import app.resources.Converter
import io.solrerio.domain.model.ModuleConfigBuilding

class ModuleConfigBuildingMapper(private val featureConfigMapper: FeatureConfigMapper) :
    Converter<ModuleConfigBuildingResponse, ModuleConfigBuilding> {
    override fun to(source: ModuleConfigBuildingResponse): ModuleConfigBuilding {
        val buildingId = source.buildingId
        // A module missing from the response stays null and is given no default config, so callers
        // must handle absent modules.
        val roomBooking = source.roomBooking?.let { featureConfigMapper.to(it) }
        val deskBooking = source.deskBooking?.let { featureConfigMapper.to(it) }
        val vms = source.vms?.let { featureConfigMapper.to(it) }
        val serviceRequest = source.serviceRequest?.let { featureConfigMapper.to(it) }
        val newsfeed = source.newsfeed?.let { featureConfigMapper.to(it) }
        return ModuleConfigBuilding(buildingId, roomBooking, deskBooking, vms, serviceRequest, newsfeed)
    }
}
