/*
 * Immutable building settings that Android can pass between components as a Parcel.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null; room and desk check-in share one CheckInFeature type.
 */
@Parcelize
data class BuildingConfiguration(
    val timeZone: String? = null,
    val layout: String? = null,
    val deskReservationSetting: DeskReservationSetting? = null,
    val roomCheckinFeature: CheckInFeature? = null,
    val roomReservationSetting: RoomReservationSetting? = null,
    val deskCheckinFeature: CheckInFeature? = null,
    val tabletLang: String? = null
) : Parcelable
