/*
 * Holds nullable room filters with paging defaults of page 1 and size 20, and active and mapped
 * set to true.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class RoomRequest(
        var buildingId: Long? = null,
        var floorIds: Long? = null,
        var amenities: List<String>? = null,
        var capacity: Int? = null,
        var page: Int = 1,
        var size: Int = 20,
        var active: Boolean = true,
        var mapped: Boolean = true
)
