package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.domain.model.User
import m8.c_2

/**
 * Only startTime and endTime are var, so only they can be reassigned after construction. Every
 * field defaults to null, so callers must handle any of them being absent.
 */
data class DeskReservationResponse(
    @c_2("id")
    val id: Long? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("deskGroup")
    val deskGroup: DeskGroupResponse? = null,

    @c_2("desk")
    val desk: DeskInfoResponse? = null,

    @c_2("startTime")
    var startTime: String? = null,

    @c_2("endTime")
    var endTime: String? = null,

    @c_2("creator")
    val creator: User? = null,

    @c_2("canEdit")
    val canEdit: Boolean? = null,

    @c_2("canDelete")
    val canDelete: Boolean? = null,

    @c_2("checkedIn")
    val checkedIn: Boolean? = null,

    @c_2("checkinAvailable")
    val checkinAvailable: Boolean? = null,

    @c_2("status")
    val status: String? = null,

    @c_2("maxExtend")
    val maxExtend: Int? = null,

    @c_2("hideCreator")
    val hideCreator: Boolean? = null,
)
