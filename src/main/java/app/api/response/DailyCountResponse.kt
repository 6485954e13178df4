/*
 * Carries one building's desk, room and total reservation counts for a single date, as read from
 * JSON by Gson.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * The date and timeZone stay raw strings, and countTotal is taken as sent rather than computed
 * from the other two counts.
 */
data class DailyCountResponse(
    @field:SerializedName("buildingId")
    val buildingId: Int,
    @field:SerializedName("countDeskReservation")
    val countDeskReservation: Int,
    @field:SerializedName("countRoomReservation")
    val countRoomReservation: Int,
    @field:SerializedName("countTotal")
    val countTotal: Int,
    @field:SerializedName("date")
    val date: String,
    @field:SerializedName("timeZone")
    val timeZone: String
)
