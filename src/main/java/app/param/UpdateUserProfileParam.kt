/*
 * Profile update fields, all nullable and defaulting to null when omitted.
 */
package app.param

data class UpdateUserProfileParam(
    val name: String? = null,
    val preferredBuildingId: Long? = null,
    val preferredFloorId: Long? = null,
    val preferredLang: String? = null
)
