/*
 * User details for a reservation, mapped from the JSON keys named by SerializedName.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null; every field but id can be reassigned.
 */
data class UserReservationResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("hideEmail")
    var hideEmail: Boolean? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("avatarUrl")
    var avatarUrl: String? = null,
)
