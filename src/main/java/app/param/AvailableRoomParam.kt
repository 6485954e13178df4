/*
 * Bundles a floor id, from, to and room profile, all defaulting to null.
 */
package app.param

data class AvailableRoomParam(
    val floorId: Long? = null,
    val from: String? = null,
    val to: String? = null,
    val roomProfile: String? = null
)
