/*
 * Holds one flat, nullable record combining a reservation profile's user, building, floor and desk
 * group ids and names, its shift and daily time strings, a reservation date and desk availability
 * counts.
 */
package app.api.response

/**
 * Every property defaults to null, so callers may set any subset by name. Vals such as id,
 * userName, current times and totals are fixed once built, while vars may be reassigned later.
 * Times and dates stay plain strings with no parsing. Equality and copy cover all these
 * constructor properties.
 */
data class DeskReservationProfileResponse(
    val id:Long? = null,
    var name:String? = null,
    var userId:Long? = null,
    var userEmail:String? = null,
    val userName:String? = null,
    var buildingId:Long? = null,
    var buildingName:String? = null,
    var floorId:Long? = null,
    var floorName:String? = null,
    var deskGroupId:Long? = null,
    var deskGroupName:String? = null,
    var shiftType: String? = null,
    var customStartTime:String? = null,
    var customEndTime:String? = null,
    var firstShiftStartTime:String? = null,
    var firstShiftEndTime:String? = null,
    var secondShiftStartTime:String? = null,
    var secondShiftEndTime:String? = null,
    var fullDayStartTime:String? = null,
    var fullDayEndTime:String? = null,
    val currentStartTime:String? = null,
    val currentEndTime:String? = null,
    val reservationDate:String? =null,
    val totalAvailableDesk: Int? = null,
    val totalDesk: Int? = null,
    val deskAvailability: String? = null,
    var dailyStartTime:String? = null,
    var dailyEndTime:String? = null
)
