/*
 * Holds per-floor counts of desks and rooms, split into bookable and non-bookable, read from the
 * JSON keys given in each SerializedName annotation.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every count is nullable and defaults to null, so a missing key stays null rather than becoming
 * zero.
 */
data class FloorOverviewResponse(
    @SerializedName("totalDesk")
    val totalDesk: Long? = null,
    @SerializedName("totalRoom")
    val totalRoom: Long? = null,
    @SerializedName("bookableDesk")
    val bookableDesk: Long? = null,
    @SerializedName("nonBookableDesk")
    val nonBookableDesk: Long? = null,
    @SerializedName("bookableRoom")
    val bookableRoom: Long? = null,
    @SerializedName("nonBookableRoom")
    val nonBookableRoom: Long? = null,
)
