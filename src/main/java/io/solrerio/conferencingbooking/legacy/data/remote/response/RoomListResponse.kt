/*
 * Carries one page of domain Room objects together with the paging counters and total row count.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.conferencingbooking.legacy.domain.model.Room

data class RoomListResponse(
    val data: List<Room>? = null,
    val pageCount: Int,
    val pageIndex: Int,
    val pageSize: Int,
    val totalRow: Long,
)
