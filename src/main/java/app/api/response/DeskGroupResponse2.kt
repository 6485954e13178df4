/*
 * Holds one desk group as decoded by Gson, with each property bound to the JSON key named in its
 * SerializedName annotation. Every property has a default, so an unset count reads 0 and an unset
 * reference reads null.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class DeskGroupResponse2(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("floor")
    val floor: FloorResponse2? = null,
    @SerializedName("digitisation")
    val digitisation: DigitisationResponse2? = null,
    @SerializedName("totalDesk")
    val totalDesk: Int = 0,
    @SerializedName("totalActiveDesk")
    val totalActiveDesk: Int = 0,
    @SerializedName("totalVisibleDesk")
    val totalVisibleDesk: Int = 0,
    @SerializedName("totalAvailableDesks")
    val totalAvailableDesks: Int = 0
) {
    /**
     * Prints the label DeskGroupResponse rather than the class name, and embeds the toString
     * output of floor and digitisation.
     */
    override fun toString(): String =
        "DeskGroupResponse(id=$id, name=$name, floor=$floor, digitisation=$digitisation, " +
            "totalDesk=$totalDesk, totalActiveDesk=$totalActiveDesk, totalVisibleDesk=$totalVisibleDesk, " +
            "totalAvailableDesks=$totalAvailableDesks)"
}
