/*
 * Describes one floor with its building, desk and room counts, and floor plan link, mapped from
 * JSON keys.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only id is required; every other field defaults to null.
 */
data class FloorResponse2(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("building")
    val building: BuildingResponse? = null,
    @SerializedName("floorOverview")
    val floorOverview: FloorOverviewResponse? = null,
    @SerializedName("floorPlanUrl")
    val floorPlanUrl: String? = null
)
