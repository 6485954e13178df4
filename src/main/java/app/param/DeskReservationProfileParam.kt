/*
 * Mutable profile fields, all null by default: name, building, floor and desk group IDs, shift
 * type, and custom start and end times.
 */
package app.param

data class DeskReservationProfileParam(
    var name: String? = null,
    var buildingId: Long? = null,
    var floorId: Long? = null,
    var deskGroupId: Long? = null,
    var shiftType: String? = null,
    var customStartTime: String? = null,
    var customEndTime: String? = null
)
