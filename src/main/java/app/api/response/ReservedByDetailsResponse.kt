/*
 * Gson model of who holds a reservation: id, name, time span, creator and creator display options,
 * each nullable and null by default.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only `startTime` and `endTime` are `var`, so only the times can be reassigned after parsing.
 */
data class ReservedByDetailsResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("startTime")
    var startTime: String? = null,

    @SerializedName("endTime")
    var endTime: String? = null,

    @SerializedName("creator")
    val creator: ReservationCreatorResponse? = null,

    @SerializedName("displayCreatorAs")
    val displayCreatorAs: String? = null,

    @SerializedName("hideCreator")
    val hideCreator: Boolean? = null
)
