/*
 * Holds nullable building, room, floor and time filters, with paging defaults of page 1 and size
 * 20.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class RoomReservationParam(
        val buildingId:Long? = null,
        val roomId:Long? = null,
        val floorId:Long? = null,
        val from:String? = null,
        val to:String? = null,
        val page:Int = 1,
        val size:Int = 20
)
