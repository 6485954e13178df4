package io.solrerio.conferencingbooking.legacy.data.remote.response

import m8.c_2

/**
 * enabled has no default and must always be given. fontSize, pointSize and labelPos are never
 * null.
 */
data class DigitisationResponse(
    @c_2("id")
    val id: Long? = null,

    @c_2("enabled")
    val enabled: Boolean,

    @c_2("digitisationType")
    val digitisationType: String? = null,

    @c_2("coordinate")
    val coordinate: String? = null,

    @c_2("fontSize")
    val fontSize: Int = 0,

    @c_2("pointSize")
    val pointSize: Int = 0,

    @c_2("digitisationPoint")
    val digitisationPoint: String? = null,

    @c_2("labelPos")
    val labelPos: String = "",

)
