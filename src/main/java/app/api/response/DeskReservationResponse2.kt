/*
 * Holds one desk reservation as Gson maps it from JSON, with each property bound to its key by
 * @SerializedName. Every property is nullable and defaults to null, so a key missing from the
 * payload leaves that property null. Only startTime and endTime are var, so they can be reassigned
 * after parsing.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class DeskReservationResponse2(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("desk") val desk: DeskResponse? = null,
    @SerializedName("startTime") var startTime: String? = null,
    @SerializedName("endTime") var endTime: String? = null,
    @SerializedName("creator") val creator: UserResponse? = null,
    @SerializedName("canEdit") val canEdit: Boolean? = null,
    @SerializedName("canDelete") val canDelete: Boolean? = null,
    @SerializedName("checkedIn") val checkedIn: Boolean? = null,
    @SerializedName("checkinAvailable") val checkinAvailable: Boolean? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("maxExtend") val maxExtend: Int? = null,
    @SerializedName("hideCreator") val hideCreator: Boolean? = null

) {
    /**
     * Replaces the generated text with a hand-written string listing all thirteen properties in
     * declaration order, under the label DeskReservationResponse.
     */
    override fun toString(): String {
        return "DeskReservationResponse(id=$id, name=$name, desk=$desk, startTime=$startTime, endTime=$endTime, creator=$creator, canEdit=$canEdit, canDelete=$canDelete, checkedIn=$checkedIn, checkinAvailable=$checkinAvailable, status=$status, maxExtend=$maxExtend, hideCreator=$hideCreator)"
    }
}
