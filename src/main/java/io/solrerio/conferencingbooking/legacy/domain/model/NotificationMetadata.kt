/*
 * Carries a notification's payload as plain strings, each defaulting to empty, so that Gson can
 * read it from JSON and Android components can pass it along as a Parcelable.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class NotificationMetadata(
    val note: String = "",
    val type: String = "",
    @field:SerializedName("floor_id")
    val floorId: String = "",
    @field:SerializedName("desk_name")
    val deskName: String = "",
    @field:SerializedName("user_name")
    val userName: String = "",
    @field:SerializedName("building_id")
    val buildingId: String = "",
    val extendAvailable: String = "",
    @field:SerializedName("organization_id")
    val organizationId: String = "",
    @field:SerializedName("desk_reservation")
    val deskReservation: String = "",
    val notificationType: String = "",
    @field:SerializedName("desk_reservation_id")
    val deskReservationId: String = "",
    @field:SerializedName("silent_notification")
    val silentNotification: String = "",
    @field:SerializedName("desk_reservation_title")
    val deskReservationTitle: String = ""
) : Parcelable
