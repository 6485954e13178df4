/*
 * Gson-mapped user who created a reservation.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * id, name and avatarUrl bind to the same-named JSON keys.
 */
data class ReservationCreatorResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("avatarUrl") val avatarUrl: String,
)
