/*
 * Holds a desk's digitisation settings: whether it is enabled, its type, a coordinate and point
 * kept as strings, and font and point sizes for drawing its label.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * In Kotlin construction, fontSize and pointSize default to 0 and labelPos to an empty string. The
 * custom toString lists all eight properties in declaration order.
 */
data class DigitisationResponse2(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("digitisationType") val digitisationType: String? = null,
    @SerializedName("coordinate") val coordinate: String? = null,
    @SerializedName("fontSize") val fontSize: Int = 0,
    @SerializedName("pointSize") val pointSize: Int = 0,
    @SerializedName("digitisationPoint") val digitisationPoint: String? = null,
    @SerializedName("labelPos") val labelPos: String = ""
) {
    // Printed under the name "DigitisationResponse"
    override fun toString(): String =
        "DigitisationResponse(id=$id, enabled=$enabled, digitisationType=$digitisationType, " +
            "coordinate=$coordinate, fontSize=$fontSize, pointSize=$pointSize, " +
            "digitisationPoint=$digitisationPoint, labelPos=$labelPos)"
}
