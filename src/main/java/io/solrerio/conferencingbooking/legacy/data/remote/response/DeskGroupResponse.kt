package io.solrerio.conferencingbooking.legacy.data.remote.response

import m8.c_2

/**
 * Every field defaults to null, so a group missing any key still builds; the desk counts are never
 * checked against each other.
 */
data class DeskGroupResponse(
    @c_2("id")
    val id: Long? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("floor")
    val floor: FloorResponse? = null,
    @c_2("digitisation")
    val digitisation: DigitisationResponse? = null,
    @c_2("totalDesk")
    val totalDesk: Long? = null,
    @c_2("totalActiveDesk")
    val totalActiveDesk: Long? = null,
    @c_2("totalVisibleDesk")
    val totalVisibleDesk: Long? = null,
    @c_2("totalAvailableDesks")
    val totalAvailableDesks: Long? = null
)
