/*
 * Mutable holder for a desk booking's choices: one date or several, a start and end time, and desk
 * group, floor and building ids, all unset by default.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile

data class DeskReservationState2(
    var selectedDate: String? = null,
    var isMultidaysBooking: Boolean = false,
    var selectedMultidates: List<String>? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var selectedDeskGroupId: Long? = null,
    var selectedFloorId: Long? = null,
    var selectedBuildingId: Long? = null
)
