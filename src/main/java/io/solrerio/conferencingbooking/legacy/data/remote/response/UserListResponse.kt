/*
 * Holds a list of domain User objects together with a total row count.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.domain.model.User

data class UserListResponse(
    val totalRow: Long?,
    val data: List<User>?,
)
