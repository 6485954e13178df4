/*
 * Wraps a JSON list of buildings; data keeps its null default when the reply has no data key.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.domain.model.Building

data class BuildingListResponse(
    var data: List<Building>? = null
)
