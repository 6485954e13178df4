/*
 * Gson-mapped list of per-day reservation counts for one building.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class ReservationDailyCountsResponse(
    @SerializedName("buildingId") val buildingId: Int,
    @SerializedName("dailyCounts") val dailyCounts: List<DailyCountResponse>
)
