package io.solrerio.conferencingbooking.legacy.data.remote.response

import m8.c_2

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * values. Readers must null-check each one, booleans included. Times stay unparsed strings, and
 * attendee alone is reassignable.
 */
data class RoomReservationResponse(
    @c_2("id")
    val id: Long? = null,

    @c_2("title")
    val title: String? = null,

    @c_2("startTime")
    val startTime: String? = null,

    @c_2("endTime")
    val endTime: String? = null,

    @c_2("creator")
    val creator: UserReservationResponse? = null,

    @c_2("space")
    val space: RoomInfoResponse? = null,

    @c_2("canEdit")
    val canEdit: Boolean? = null,

    @c_2("canDelete")
    val canDelete: Boolean? = null,

    @c_2("checkedIn")
    val checkedIn: Boolean? = null,

    @c_2("checkinAvailable")
    val checkinAvailable: Boolean? = null,

    @c_2("checkedInRequired")
    val checkedInRequired: Boolean? = null,

    @c_2("declined")
    val declined: Boolean? = null,

    @c_2("eventStatus")
    val eventStatus: String? = null,

    @c_2("maxExtend")
    val maxExtend: Int? = null,

    @c_2("attendee")
    var attendee: List<UserReservationResponse>? = null,

    @c_2("organiserEmail")
    val organiserEmail: String? = null,

    @c_2("requiredApproval")
    val requiredApproval: Boolean? = null,

    @c_2("source")
    val source: String? = null,

    @c_2("linkedCalendar")
    val linkedCalendar: LinkedCalendarResponse? = null
)
