/*
 * Groups a floor id, a time range and a room profile, each defaulting to null.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class ResvRoomTimeRequest(
        val floorId : Long? = null,
        val from : String? = null,
        val to : String? = null,
        val roomProfile : String? = null
)
