package app.api.response

import m8.c_2

/**
 * Only startTime and endTime are var and can be reassigned after construction. Every field
 * defaults to null.
 */
data class ReservedByDetailsResponse(
    @c_2("id")
    val id: Long? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("startTime")
    var startTime: String? = null,

    @c_2("endTime")
    var endTime: String? = null,

    @c_2("creator")
    val creator: ReservationCreatorResponse? = null,

    @c_2("displayCreatorAs")
    val displayCreatorAs: String? = null,

    @c_2("hideCreator")
    val hideCreator: Boolean? = null
)
