/*
 * Carries a linked calendar's email address and status string.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * status is a var, so it can be changed after parsing.
 */
data class LinkedCalendarResponse2(
    @SerializedName("emailAddress")
    val emailAddress: String? = null,

    @SerializedName("status")
    var status: String? = null
)
