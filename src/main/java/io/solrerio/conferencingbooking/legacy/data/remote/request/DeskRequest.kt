/*
 * Holds desk query criteria; every field is nullable and defaults to null, so callers set only the
 * filters they need.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

/**
 * Only dates and buildingIds are val; the other fields can be reassigned after construction.
 */
data class DeskRequest(
    val dates: List<String>? = null,
    val buildingIds: String? = null,
    var floorIds: String? = null,
    var deskGroupIds: String? = null,
    var active: Boolean? = null,
    var profileIds: List<Long>? = null,
    var page: String? = null,
    var size: String? = null,
    var digitised: Boolean? = null,
    var digitisationEnabled: Boolean? = null,
    var putNotVisibleDeskLast: Boolean? = null,
    var duration: String? = null,
    var from: String? = null,
    var to: String? = null,
    var timeZone: String? = null,
    var includeUnavailable: Boolean? = null,
    var isFavoriteDesks: Boolean? = null,
    var coverWorkPlaceDetails: Boolean? = null,
    var searchPrivateDesk: Boolean? = null
)
