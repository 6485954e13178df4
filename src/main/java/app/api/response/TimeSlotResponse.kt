/*
 * Carries a time slot's from and to values as nullable raw strings.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class TimeSlotResponse(
    @SerializedName("from")
    val from: String? = null,
    @SerializedName("to")
    val to: String? = null
)
