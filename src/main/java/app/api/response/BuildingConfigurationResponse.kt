package app.api.response

import m8.c_2

/**
 * Every field defaults to null, so callers must handle any setting being absent.
 */
data class BuildingConfigurationResponse(

    @c_2("timeZone")
    val timezone: String? = null,

    @c_2("roomCheckinFeature")
    val roomCheckinFeature: CheckinConfig? = null,

    @c_2("deskCheckinFeature")
    val deskCheckinFeature: CheckinConfig? = null,

    @c_2("deskReservationSetting")
    val deskReservationSetting: DeskReservationSettingResponse? = null
)
