/*
 * Holds a linked calendar's email address and status, and status can change after parsing.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

data class LinkedCalendarResponse(
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("status")
    var status: String? = null
)
