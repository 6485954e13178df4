/*
 * Creator and building ID are required, while floor and desk group IDs are optional and default to
 * null.
 */
package app.param

data class FindColleagueParam (
    var creator: String,
    var buildingId: Long,
    var floorId: Long? = null,
    var deskGroupId: Long? = null
)
