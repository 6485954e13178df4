/*
 * Holds four profile fields, each nullable and null by default, so callers can set any subset.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class UpdateUserProfileParam(
    val name: String? = null,
    val preferredBuildingId: Long? = null,
    val preferredFloorId: Long? = null,
    val preferredLang: String? = null,
)
