/*
 * Describes one desk as the API returns it, mapped from JSON by Gson through the SerializedName
 * keys. Only id and name have non-null types; every other field is nullable. Nested objects reuse
 * the response types DeskGroupResponse2, FloorResponse2, DigitisationResponse2 and
 * DeskProfileResponse2.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "profile" fills the property deskProfile. The three reservation fields share
 * ReservedByDetailsResponse. Both availability fields stay raw strings and are not parsed into a
 * type here.
 */
data class DeskResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,

    @SerializedName("deskGroup") val deskGroup: DeskGroupResponse2? = null,
    @SerializedName("active") val active: Boolean? = null,
    @SerializedName("floor") val floor: FloorResponse2? = null,
    @SerializedName("digitisation") val digitisation: DigitisationResponse2? = null,
    @SerializedName("currentAvailability") val currentAvailability: String? = null,

    @SerializedName("currentReservation") val currentReservation: ReservedByDetailsResponse? = null,
    @SerializedName("currentOrNextReservation") val currentOrNextReservation: ReservedByDetailsResponse? = null,
    @SerializedName("preferredTimeReservation") val preferredTimeReservation: ReservedByDetailsResponse? = null,

    @SerializedName("preferredTimeAvailability") val preferredTimeAvailability: String? = null,
    @SerializedName("qr") val qr: String? = null,
    @SerializedName("maxAvailableBook") val maxAvailableBook: Long? = null,
    @SerializedName("visible") val visible: Boolean? = null,
    @SerializedName("profile") val deskProfile: DeskProfileResponse2? = null,
    @SerializedName("privateReservation") val privateReservation: Boolean? = null
)
