/*
 * Gson-mapped result listing the rooms free in one time slot.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null.
 */
data class AvailableRoomResponse(
    @SerializedName("timeSlot")
    val timeSlot: TimeSlotResponse? = null,
    @SerializedName("availableRooms")
    val availableRooms: List<RoomResponse>? = null,
    @SerializedName("numberOfRooms")
    val numberOfRooms: Int? = null,
)
