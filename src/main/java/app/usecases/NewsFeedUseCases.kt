package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.ClearNewsFeedUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.FetchNewsFeedListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.GetNewsFeedListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.UpdateNewsFeedUseCase
import network.api.NewsFeedDao

/**
 * Groups the news feed operations. unreadNewsFeed is the news feed store itself, not a use case,
 * whose observeNewsFeeds emits the unviewed posts; it still takes part in the generated equals,
 * hashCode and toString.
 */
data class NewsFeedUseCases(
    val clearNewsFeed: ClearNewsFeedUseCase,
    val fetchNewsFeedList: FetchNewsFeedListUseCase,
    val getNewsFeedList: GetNewsFeedListUseCase,
    val updateNewsFeed: UpdateNewsFeedUseCase,
    val unreadNewsFeed: NewsFeedDao
)
