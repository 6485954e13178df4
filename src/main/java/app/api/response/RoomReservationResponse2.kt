/*
 * Holds one room reservation as Gson reads it from JSON, with each property bound to the key named
 * in its SerializedName annotation. Start and end times stay as strings, so any parsing happens in
 * the code that reads them. Nested objects carry the approval, creator, space, attendee and linked
 * calendar details.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor, and any
 * key absent from the JSON leaves its property null. The property checkedinRequired is read from
 * the key checkedInRequired, which differs in case.
 */
data class RoomReservationResponse2(
    @SerializedName("id")
    val id: Long?=null,

    @SerializedName("title")
    var title: String?=null,

    @SerializedName("startTime")
    var startTime: String?=null,

    @SerializedName("endTime")
    var endTime: String?=null,

    @SerializedName("approvalInfo")
    val approvalInfo: ApprovalRoomInfoResponse?=null,

    @SerializedName("creator")
    val creator: UserReservationResponse2?=null,

    @SerializedName("space")
    val space: RoomResponse?=null,

    @SerializedName("canEdit")
    val canEdit: Boolean?=null,

    @SerializedName("canDelete")
    val canDelete: Boolean?=null,


    @SerializedName("checkedIn")
    val checkedIn: Boolean?=null,

    @SerializedName("checkinAvailable")
    val checkinAvailable: Boolean?=null,

    @SerializedName("checkedInRequired")
    val checkedinRequired: Boolean?=null,

    @SerializedName("eventStatus")
    val eventStatus: String?=null,

    @SerializedName("maxExtend")
    val maxExtend: Int?=null,

    @SerializedName("attendee")
    var attendee: List<UserReservationResponse2>?=null,

    @SerializedName("source")
    var source: String?=null,

    @SerializedName("linkedCalendar")
    var linkedCalendar: LinkedCalendarResponse2?=null,

    @SerializedName("description")
    var description: String?=null,

    @SerializedName("hideEventTitle")
    var hideEventTitle: Boolean?=null,

    @SerializedName("hideEventTitleFromPublic")
    var hideEventTitleFromPublic: Boolean?=null
)
