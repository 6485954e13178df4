/*
 * Describes one room as received in JSON, including its floor, digitisation, capacity, booking and
 * approval rules, freeze window and event-privacy flags. Gson fills the backing fields by
 * reflection under each SerializedName key, so roomApprovalConfig is read from the
 * roomApprovalConfiguration key.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only name, active, amenities, displayBackgroundUrl and digitisation are var and can be
 * reassigned after parsing. A missing key yields null, or 0 and false for the Int and Boolean
 * fields, which equals every default given here, so results match whether or not Gson runs the
 * constructor.
 */
data class RoomResponse(
    @field:SerializedName("id")
    val id: Long? = null,
    @field:SerializedName("name")
    var name: String? = null,
    @field:SerializedName("active")
    var active: Boolean? = null,
    @field:SerializedName("amenities")
    var amenities: List<String>? = null,
    @field:SerializedName("displayBackgroundUrl")
    var displayBackgroundUrl: String? = null,
    @field:SerializedName("digitisation")
    var digitisation: DigitisationResponse2? = null,
    @field:SerializedName("floor")
    val floor: FloorResponse2? = null,
    @field:SerializedName("capacity")
    val capacity: Int = 0,
    @field:SerializedName("accessType")
    val accessType: String?,
    @field:SerializedName("bookableStatus")
    val bookableStatus: String?,
    @field:SerializedName("bookingPolicy")
    val bookingPolicy: String?,
    @field:SerializedName("currentAvailability")
    val currentAvailability: String?,
    @field:SerializedName("freezeConfigured")
    val freezeConfigured: Boolean,
    @field:SerializedName("freezeEndDate")
    val freezeEndDate: String?,
    @field:SerializedName("freezeStartDate")
    val freezeStartDate: String?,
    @field:SerializedName("hideEventCreator")
    val hideEventCreator: Boolean,
    @field:SerializedName("hideEventInvitee")
    val hideEventInvitee: Boolean,
    @field:SerializedName("hideEventTitle")
    val hideEventTitle: Boolean,
    @field:SerializedName("mapped")
    val mapped: Boolean,
    @field:SerializedName("note")
    val note: String?,
    @field:SerializedName("qr")
    val qr: String?,
    @field:SerializedName("removeEventTitle")
    val removeEventTitle: Boolean,
    @field:SerializedName("requiredApproval")
    val requiredApproval: Boolean,
    @field:SerializedName("roomApprovalConfiguration")
    val roomApprovalConfig: RoomApprovalConfigResponse? = null,
    @field:SerializedName("zone")
    val zone: String?
)
