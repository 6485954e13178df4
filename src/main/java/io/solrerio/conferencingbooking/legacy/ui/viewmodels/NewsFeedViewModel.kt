/*
 * Loads the news feed list for the UI by collecting the use case's flow and republishing each
 * Resource through the read-only newsFeed state flow, which stays null until the first emission.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.usecases.NewsFeedUseCases

class NewsFeedViewModel(
    val newsFeedUseCases: NewsFeedUseCases,
    private val dispatcher: HasDataSource
) : ViewModel() {

    private val mutableNewsFeed = MutableStateFlow<Resource<List<NewsFeed>>?>(null)
    val newsFeed = mutableNewsFeed.asStateFlow()

    fun getNewsFeedList() {
        // Runs on the context returned by dispatcher.getDataSource() rather than the scope's
        // default, and every call adds another collector.
        viewModelScope.launch(dispatcher.getDataSource()) {
            newsFeedUseCases.getNewsFeedList().collect {
                mutableNewsFeed.value = it
            }
        }
    }
}
