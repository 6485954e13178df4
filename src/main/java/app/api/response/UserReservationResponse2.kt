/*
 * Holds the user attached to a reservation, decoded by Gson. The id cannot be reassigned, while
 * name, hideEmail, email and avatarUrl are var and can change after decoding.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class UserReservationResponse2(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("hideEmail")
    var hideEmail: Boolean? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("avatarUrl")
    var avatarUrl: String? = null
) {
    override fun toString(): String =
        "UserReservationResponse(id=$id, name=$name, hideEmail=$hideEmail, email=$email, avatarUrl=$avatarUrl)"
}
