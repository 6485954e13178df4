/*
 * Turns a push message's JSON data payload into an FcmData value. parseFcmData reads the JSON with
 * Gson, mapping snake_case keys onto nullable String fields, or starts from an all-null instance
 * when the text is empty. toFcmData then converts each field: id strings become Longs, other nulls
 * become empty strings, and the separately passed notification text is attached.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so any key may be missing from the payload; ids arrive as text
 * and become numbers only in toFcmData.
 */
data class FcmDataSrc(
    @SerializedName("silent_notification") val silentNotification: String? = null,
    @SerializedName("building_id") val buildingId: String? = null,
    @SerializedName("reminder_type") val reminderType: String? = null,
    @SerializedName("event_id") val eventId: String? = null,
    @SerializedName("event_title") val eventTitle: String? = null,
    @SerializedName("event_time") val eventTime: String? = null,
    @SerializedName("desk_reservation_id") val deskReservationId: String? = null,
    @SerializedName("desk_reservation_title") val deskReservationTitle: String? = null,
    val body: String? = null,
    val icon: String? = null,
    val note: String? = null,
    val type: String? = null,
    val title: String? = null,
    @SerializedName("desk_reservation") val deskReservation: String? = null,
    @SerializedName("organization_id") val organizationId: String? = null,
    @SerializedName("space_name") val spaceName: String? = null,
    @SerializedName("desk_id") val deskId: String? = null,
    @SerializedName("desk_name") val deskName: String? = null,
    @SerializedName("floor_id") val floorId: String? = null,
) {
    companion object {
        fun parseFcmData(json: String, notification: String): FcmData {
            // An empty string skips Gson and gives all-null fields, so the result carries 0 ids
            // and empty strings.
            val fcmDataSrc =
                if (json.isNotEmpty()) Gson().fromJson(json, FcmDataSrc::class.java) else FcmDataSrc()
            return fcmDataSrc.toFcmData(notification)
        }

    }

    fun toFcmData(notification: String): FcmData {
        // Null or empty ids become 0, so building_id "" gives 0 and "42" gives 42; a non-numeric
        // id such as "abc" makes toLong throw NumberFormatException. Only silentNotification stays
        // nullable.
        return FcmData(
            silentNotification = silentNotification,
            buildingId = if (buildingId.isNullOrEmpty()) 0 else buildingId.toLong(),
            reminderType = reminderType ?: "",
            eventId = if (eventId.isNullOrEmpty()) 0 else eventId.toLong(),
            eventTitle = eventTitle ?: "",
            eventTime = eventTime ?: "",
            deskReservationId = if (deskReservationId.isNullOrEmpty()) 0 else deskReservationId.toLong(),
            deskReservationTitle = deskReservationTitle ?: "",
            body = body ?: "",
            icon = icon ?: "",
            note = note ?: "",
            type = type ?: "",
            title = title ?: "",
            deskReservation = deskReservation ?: "",
            organizationId = if (organizationId.isNullOrEmpty()) 0 else organizationId.toLong(),
            notification = notification,
            deskName = deskName ?: "",
            spaceName = spaceName ?: "",
            deskId = if (deskId.isNullOrEmpty()) 0 else deskId.toLong(),
            floorId = if (floorId.isNullOrEmpty()) 0 else floorId.toLong(),
        )


    }

}
