/*
 * Maps one desk's details from JSON, including its group, floor, availability strings, current
 * reservation, QR value and booking limit.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.domain.model.Reservation
import com.google.gson.annotations.SerializedName

/**
 * Only id and name are non-null and have no default; every other property is nullable with a null
 * default, availability values stay raw strings rather than enums, and the current reservation is
 * read straight into the domain Reservation model.
 */
data class DeskInfoResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("deskGroup")
    val deskGroup: DeskGroupResponse? = null,
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("floor")
    val floor: FloorResponse? = null,
    @SerializedName("digitisation")
    val digitisation: DigitisationResponse? = null,
    @SerializedName("currentAvailability")
    val currentAvailability: String? = null,
    @SerializedName("currentReservation")
    val currentReservation: Reservation? = null,
    @SerializedName("preferredTimeAvailability")
    val preferredTimeAvailability: String? = null,
    @SerializedName("qr")
    val qr: String? = null,
    @SerializedName("maxAvailableBook")
    val maxAvailableBook: Long? = null,
    @SerializedName("visible")
    val visible: Boolean? = null,
    @SerializedName("privateReservation")
    val privateReservation: Boolean? = null
)
