/*
 * Gson model of a building's configuration: time zone, room and desk check-in settings, and desk
 * reservation settings.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing JSON key leaves it null; `timezone` reads the key
 * "timeZone".
 */
data class BuildingConfigurationResponse(

    @SerializedName("timeZone")
    val timezone: String? = null,

    @SerializedName("roomCheckinFeature")
    val roomCheckinFeature: CheckinConfig? = null,

    @SerializedName("deskCheckinFeature")
    val deskCheckinFeature: CheckinConfig? = null,

    @SerializedName("deskReservationSetting")
    val deskReservationSetting: DeskReservationSettingResponse? = null
)
