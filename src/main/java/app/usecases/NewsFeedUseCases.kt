package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.ClearNewsFeedUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.FetchNewsFeedListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.GetNewsFeedListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.UpdateNewsFeedUseCase
import newsfeed.NewsFeedCache

/**
 * Groups the news feed operations. unreadNewsFeed holds a NewsFeedCache rather than a use case,
 * yet it still takes part in the generated equals, hashCode and toString.
 */
data class NewsFeedUseCases(
    val clearNewsFeed: ClearNewsFeedUseCase,
    val fetchNewsFeedList: FetchNewsFeedListUseCase,
    val getNewsFeedList: GetNewsFeedListUseCase,
    val updateNewsFeed: UpdateNewsFeedUseCase,
    val unreadNewsFeed: NewsFeedCache
)
