/*
 * Wraps a list of domain Floor objects, empty by default.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.conferencingbooking.legacy.domain.model.Floor

data class FloorsListResponse(val data: List<Floor> = emptyList())
