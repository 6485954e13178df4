/*
 * Holds one desk profile as decoded by Gson, with each property bound to a JSON key through
 * SerializedName. Only id and name are required constructor arguments, and all the other
 * properties default to null.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class DeskProfileResponse2(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("building")
    val building: BuildingResponse? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("numOfMonitors")
    val numOfMonitors: Int? = null,
    @SerializedName("equipments")
    val equipments: List<String>? = null,
    @SerializedName("defaultAmenities")
    val defaultAmenities: List<String>? = null,
    @SerializedName("customAmenity")
    val customAmenity: String? = null
) {
    /**
     * Prints the label DeskProfileResponse instead of the class name, listing every property in
     * declaration order and embedding the toString output of building.
     */
    override fun toString(): String =
        "DeskProfileResponse(id=$id, name=$name, building=$building, type=$type, width=$width, " +
            "height=$height, numOfMonitors=$numOfMonitors, equipments=$equipments, " +
            "defaultAmenities=$defaultAmenities, customAmenity=$customAmenity)"
}
