package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.domain.model.Reservation
import m8.c_2

/**
 * Only id and name have no default and are non-null; every other field defaults to null when
 * absent. Availability values stay raw strings and are not parsed here.
 */
data class DeskInfoResponse(
    @c_2("id")
    val id: Long,
    @c_2("name")
    val name: String,
    @c_2("deskGroup")
    val deskGroup: DeskGroupResponse? = null,
    @c_2("active")
    val active: Boolean? = null,
    @c_2("floor")
    val floor: FloorResponse? = null,
    @c_2("digitisation")
    val digitisation: DigitisationResponse? = null,
    @c_2("currentAvailability")
    val currentAvailability: String? = null,
    @c_2("currentReservation")
    val currentReservation: Reservation? = null,
    @c_2("preferredTimeAvailability")
    val preferredTimeAvailability: String? = null,
    @c_2("qr")
    val qr: String? = null,
    @c_2("maxAvailableBook")
    val maxAvailableBook: Long? = null,
    @c_2("visible")
    val visible: Boolean? = null,
    @c_2("privateReservation")
    val privateReservation: Boolean? = null
)
