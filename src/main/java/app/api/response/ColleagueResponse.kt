/*
 * Holds one colleague record as Gson reads it from JSON, with its building, floor, desk group,
 * desk and creator given as ID and name pairs.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only startTime, endTime and timeZone may be null, and they stay as raw strings, so any time
 * parsing is left to callers.
 */
data class ColleagueResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("buildingId") val buildingId: Long,
    @SerializedName("buildingName") val buildingName: String,
    @SerializedName("creatorId") val creatorId: Long,
    @SerializedName("creatorName") val creatorName: String,
    @SerializedName("deskGroupId") val deskGroupId: Long,
    @SerializedName("deskGroupName") val deskGroupName: String,
    @SerializedName("deskId") val deskId: Long,
    @SerializedName("deskName") val deskName: String,
    @SerializedName("endTime") val endTime: String?,
    @SerializedName("floorId") val floorId: Long,
    @SerializedName("floorName") val floorName: String,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("timeZone") val timeZone: String?
)
