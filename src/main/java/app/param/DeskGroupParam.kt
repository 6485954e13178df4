/*
 * Bundles optional desk-group query values: building and floor ids, paging, digitisation flags, a
 * from/to range and ordering.
 */
package app.param

/**
 * Every field defaults to null, so callers name only the values they set.
 */
data class DeskGroupParam(
        val buildingId: Long?=null,
        val floorId: Long?=null,
        val page: Int?=null,
        val size: Int?=null,
        val digitized: Boolean?=null,
        val digitisationEnabled: Boolean?=null,
        val putEmptyDeskLast: Boolean?=null,
        val from: String?=null,
        val to: String?=null,
        val order: String?=null,
        val direction: String?=null,
        val putEmptyAvailableDeskLast: Boolean?=null
)
