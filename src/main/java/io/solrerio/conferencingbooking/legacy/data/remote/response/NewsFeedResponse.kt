/*
 * Pairs one page of news feed items with pagination details; both are nullable, and the list
 * defaults to empty.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed
import io.solrerio.conferencingbooking.legacy.domain.model.Pagination

data class NewsFeedResponse (
    val pagination: Pagination? = null,
    val data: List<NewsFeed>? = emptyList(),
)
