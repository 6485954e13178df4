/*
 * Models a floor parsed from JSON with Gson, nesting its building, the building's configuration
 * and a room check-in switch. Each SerializedName gives the JSON key, so renaming a property keeps
 * the mapping.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

data class FloorResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("building")
    val building: BuildingResponse? = null,
    @SerializedName("floorPlanUrl")
    val floorPlanUrl: String? = null
) {
    data class BuildingResponse(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("buildingConfiguration")
        val buildingConfiguration: BuildingConfigurationResponse? = null
    ) {
        data class BuildingConfigurationResponse(
            @SerializedName("roomCheckinFeature")
            val roomCheckinFeature: RoomCheckInFeatureResponse? = null
        ) {
            /**
             * Every parameter has a default, so Kotlin emits a no-argument constructor and enabled
             * stays false when the key is absent.
             */
            class RoomCheckInFeatureResponse(
                @SerializedName("enabled")
                val enabled: Boolean = false
            )
        }
    }
}
