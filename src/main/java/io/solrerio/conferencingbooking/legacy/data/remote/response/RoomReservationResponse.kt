/*
 * Holds one room reservation as read from JSON through Gson, with each property bound to its JSON
 * key by @SerializedName. The creator, attendees, space and linked calendar are nested response
 * types. Nothing is parsed or checked here, so start and end times stay raw strings for callers to
 * interpret.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves null
 * instead of failing. Of all the properties, only attendee is a var, so it can be replaced after
 * parsing.
 */
data class RoomReservationResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("startTime")
    val startTime: String? = null,

    @SerializedName("endTime")
    val endTime: String? = null,

    @SerializedName("creator")
    val creator: UserReservationResponse? = null,

    @SerializedName("space")
    val space: RoomInfoResponse? = null,

    @SerializedName("canEdit")
    val canEdit: Boolean? = null,

    @SerializedName("canDelete")
    val canDelete: Boolean? = null,

    @SerializedName("checkedIn")
    val checkedIn: Boolean? = null,

    @SerializedName("checkinAvailable")
    val checkinAvailable: Boolean? = null,

    @SerializedName("checkedInRequired")
    val checkedInRequired: Boolean? = null,

    @SerializedName("declined")
    val declined: Boolean? = null,

    @SerializedName("eventStatus")
    val eventStatus: String? = null,

    @SerializedName("maxExtend")
    val maxExtend: Int? = null,

    @SerializedName("attendee")
    var attendee: List<UserReservationResponse>? = null,

    @SerializedName("organiserEmail")
    val organiserEmail: String? = null,

    @SerializedName("requiredApproval")
    val requiredApproval: Boolean? = null,

    @SerializedName("source")
    val source: String? = null,

    @SerializedName("linkedCalendar")
    val linkedCalendar: LinkedCalendarResponse? = null
)
