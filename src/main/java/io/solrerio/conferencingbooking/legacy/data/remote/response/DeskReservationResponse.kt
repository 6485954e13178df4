/*
 * Describes one desk reservation from the server: its desk and group, creator, start and end times
 * as strings, and flags for editing, deleting and check-in.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.domain.model.User
import com.google.gson.annotations.SerializedName

data class DeskReservationResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("deskGroup")
    val deskGroup: DeskGroupResponse? = null,

    @SerializedName("desk")
    val desk: DeskInfoResponse? = null,

    @SerializedName("startTime")
    var startTime: String? = null,

    @SerializedName("endTime")
    var endTime: String? = null,

    @SerializedName("creator")
    val creator: User? = null,

    @SerializedName("canEdit")
    val canEdit: Boolean? = null,

    @SerializedName("canDelete")
    val canDelete: Boolean? = null,

    @SerializedName("checkedIn")
    val checkedIn: Boolean? = null,

    @SerializedName("checkinAvailable")
    val checkinAvailable: Boolean? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("maxExtend")
    val maxExtend: Int? = null,

    @SerializedName("hideCreator")
    val hideCreator: Boolean? = null,
)
