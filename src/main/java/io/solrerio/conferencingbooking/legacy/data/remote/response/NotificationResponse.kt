/*
 * Pairs one page of notifications with pagination details; both are nullable, and the list
 * defaults to empty.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.legacy.domain.model.Pagination

data class NotificationResponse (
    val pagination: Pagination? = null,
    val data: List<Notification>? = emptyList(),
)
