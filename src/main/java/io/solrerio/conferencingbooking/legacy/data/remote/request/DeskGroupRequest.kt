package io.solrerio.conferencingbooking.legacy.data.remote.request

/**
 * Holds filter, paging and sort options for a desk group query. Every field is nullable and
 * defaults to null, so callers pass by name only the options they need and leave the rest unset.
 */
data class DeskGroupRequest(
    val dates: List<String?>? = null,
    val buildingId: Long?= null,
    val floorId: Long? = null,
    val name: String? = null,
    val digitized: Boolean? = null,
    val digitisationEnabled: Boolean? = null,
    val from: String? = null,
    val to: String? = null,
    val page: Int? = null,
    val size: Int? = null,
    val order: String? = null,
    val direction: String? = null,
    val putEmptyDeskLast: Boolean? = null,
    val putEmptyAvailableDeskLast: Boolean? = null,
    val timeZone: String? = null,
    val isEnabled: Boolean? = null,
    val checkInTime: Boolean? = null,
    val withDesks: Boolean? = null
)
