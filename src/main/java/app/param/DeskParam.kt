/*
 * Gathers optional desk query values: dates, location and profile ids, paging, digitisation flags
 * and a time window.
 */
package app.param

/**
 * Only dates and buildingIds are val, so the rest can be reassigned after construction; page and
 * size are strings here.
 */
data class DeskParam(
        val dates: List<String>? = null,
        val buildingIds: Long? = null,
        var floorIds: Long? = null,
        var deskGroupIds: Long? = null,
        var active: Boolean? = null,
        var profileIds: List<Long>? = null,
        var page:String? = null,
        var size: String? = null,
        var digitised: Boolean? = null,
        var digitisationEnabled: Boolean? = null,
        var putNotVisibleDeskLast: Boolean? = null,
        var duration: String? = null,
        var from: String? = null,
        var to: String? = null,
        var timeZone: String? = null,
        var includeUnavailable: Boolean? = null
)
