/*
 * Gives, for one building, the config of each feature module: room booking, desk booking, vms,
 * service requests and newsfeed.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * No field has a default value; a null feature entry stays null.
 */
data class ModuleConfigBuildingResponse(
    @SerializedName("buildingId")
    val buildingId: Long,
    @SerializedName("roomBooking")
    val roomBooking: FeatureConfigResponse?,
    @SerializedName("deskBooking")
    val deskBooking: FeatureConfigResponse?,
    @SerializedName("vms")
    val vms: FeatureConfigResponse?,
    @SerializedName("serviceRequest")
    val serviceRequest: FeatureConfigResponse?,
    @SerializedName("newsfeed")
    val newsfeed: FeatureConfigResponse?
)
