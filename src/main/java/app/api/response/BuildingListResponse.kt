package app.api.response

import m8.c_2

/**
 * data defaults to null, not an empty list, so check it before iterating.
 */
data class BuildingListResponse(@c_2("data") var data: MutableList<BuildingResponse> ?= null)
