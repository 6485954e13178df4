/*
 * Gson wrapper for a participant list. data is null when the key is absent.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class ParticipantsResponse(@SerializedName("data") val data: List<UserReservationResponse2>? = null)
