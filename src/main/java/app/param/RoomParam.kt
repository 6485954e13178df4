/*
 * Mutable room filter by building, floor, amenities and capacity, with active and mapped true by
 * default and paging of page 1, size 20.
 */
package app.param

data class RoomParam (
    var buildingId: Long? = null,
    var floorIds: Long? = null,
    var amenities: List<String>? = null,
    var capacity: Int? = null,
    var page: Int = 1,
    var size: Int = 20,
    var active: Boolean = true,
    var mapped: Boolean = true
)
