/*
 * Flat Parcelable record of payload fields, where every property has a default, so a partial set
 * of values still builds an instance with missing text empty and missing ids zero.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Only silentNotification is nullable, so its absence reads as null rather than an empty string.
 */
@Parcelize
data class FcmData(
    val silentNotification: String? = null,

    val buildingId: Long = 0,

    val reminderType: String = "",

    val eventId: Long = 0,

    val eventTitle: String = "",

    val eventTime: String = "",

    val deskName: String = "",

    val spaceName: String = "",

    val deskReservationId: Long = 0,

    val deskReservationTitle: String = "",

    val body: String = "",

    val icon: String = "",

    val note: String = "",

    val type:String = "",

    val title : String = "",

    val deskReservation : String = "",

    val organizationId: Long = 0,

    val deskId: Long = 0,

    val floorId: Long = 0,

    val notification : String = ""
) : Parcelable
