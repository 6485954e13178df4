/*
 * Maps one desk group from JSON, nesting its floor and digitisation details alongside four
 * separate desk counts.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so an instance can exist with only some keys
 * present.
 */
data class DeskGroupResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("floor")
    val floor: FloorResponse? = null,
    @SerializedName("digitisation")
    val digitisation: DigitisationResponse? = null,
    @SerializedName("totalDesk")
    val totalDesk: Long? = null,
    @SerializedName("totalActiveDesk")
    val totalActiveDesk: Long? = null,
    @SerializedName("totalVisibleDesk")
    val totalVisibleDesk: Long? = null,
    @SerializedName("totalAvailableDesks")
    val totalAvailableDesks: Long? = null
)
