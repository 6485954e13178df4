/*
 * Holds mutable profile fields, all nullable and null by default, so any subset can be set.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class DrProfileRequest(
    var name: String? = null,
    var buildingId: Long? = null,
    var floorId: Long? = null,
    var deskGroupId: Long? = null,
    var shiftType: String? = null,
    var customStartTime: String? = null,
    var customEndTime: String? = null
)
