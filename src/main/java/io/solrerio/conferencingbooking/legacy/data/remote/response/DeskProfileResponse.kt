/*
 * Carries one page of desk profiles with its paging counters; any field may be null.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile

data class DeskProfileResponse(
    val pageCount: Int? = null,
    val pageIndex: Int? = null,
    val pageSize: Int? = null,
    val totalRow: Int? = null,
    val data: List<DeskProfile>? = null,
)
