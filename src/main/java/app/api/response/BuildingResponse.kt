/*
 * Gson model of a building as the server sends it, including coordinates and a nested
 * configuration object. Every field is nullable with a null default, so a missing key leaves null
 * instead of failing.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class BuildingResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("note") val note: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("buildingConfiguration") val buildingConfiguration: BuildingConfigurationResponse? = null
)
