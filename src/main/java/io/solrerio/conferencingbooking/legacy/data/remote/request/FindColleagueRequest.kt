/*
 * Carries a colleague search: creator and building are required, while floor and desk group
 * default to null.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class FindColleagueRequest(
    var creator: String,
    var buildingId: Long,
    var floorId: Long? = null,
    var deskGroupId: Long? = null
)
