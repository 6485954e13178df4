/*
 * Holds optional reservation filters; paging defaults to page 1, size 20.
 */
package app.param

data class RoomReservationParam(
    val buildingId: Long? = null,
    val roomId: Long? = null,
    val floorId: Long? = null,
    val from: String? = null,
    val to: String? = null,
    val page: Int = 1,
    val size: Int = 20
)
