/*
 * Gson model of a room approval configuration. Only maxRequestAgeDays is declared nullable.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class RoomApprovalConfigResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("maxRequestAgeDays") val maxRequestAgeDays: Int?,
    @SerializedName("minBookingLeadTimeMinute") val minBookingLeadTimeMinute: Int
)
