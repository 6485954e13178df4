package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import m8.c_2

/**
 * Every field is a String defaulting to empty, so an absent value reads as "" rather than null;
 * flag-like fields such as silentNotification and extendAvailable are kept as text too.
 */
@Parcelize
data class NotificationMetadata(
    val note: String = "",
    val type: String = "",
    @field:c_2("floor_id")
    val floorId: String = "",
    @field:c_2("desk_name")
    val deskName: String = "",
    @field:c_2("user_name")
    val userName: String = "",
    @field:c_2("building_id")
    val buildingId: String = "",
    val extendAvailable: String = "",
    @field:c_2("organization_id")
    val organizationId: String = "",
    @field:c_2("desk_reservation")
    val deskReservation: String = "",
    val notificationType: String = "",
    @field:c_2("desk_reservation_id")
    val deskReservationId: String = "",
    @field:c_2("silent_notification")
    val silentNotification: String = "",
    @field:c_2("desk_reservation_title")
    val deskReservationTitle: String = ""
) : Parcelable
