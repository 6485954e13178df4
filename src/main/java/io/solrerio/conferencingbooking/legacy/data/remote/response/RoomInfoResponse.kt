/*
 * Holds one room as Gson decodes it from a remote JSON reply, with floor and digitisation details
 * kept in their own nested response types.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a JSON key that is missing leaves its field null, or 0
 * for capacity.
 */
data class RoomInfoResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("amenities")
    var amenities: List<String>? = null,
    @SerializedName("displayBackgroundUrl")
    var displayBackgroundUrl: String? = null,
    @SerializedName("digitisation")
    var digitisation: DigitisationResponse? = null,
    @SerializedName("floor")
    val floor: FloorResponse? = null,
    @SerializedName("capacity")
    val capacity: Int = 0,
    @SerializedName("zone")
    var zone: String? = null,
    @SerializedName("note")
    var note: String? = null,
    @SerializedName("bookableStatus")
    var bookableStatus: String? = null,
)
