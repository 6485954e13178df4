/*
 * Publishes the notification list for the UI: getNotificationList() collects the use case's flow
 * on the injected context and writes each emitted Resource into a state flow read through
 * notification.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.usecases.NotificationUseCases

class NotificationViewModel(
    val notificationUseCases: NotificationUseCases,
    private val dispatcher: HasDataSource
) : ViewModel() {

    /**
     * Starts at Loading instead of null, so observers show a loading state even before
     * getNotificationList() is first called.
     */
    private val mutableNotification =
        MutableStateFlow<Resource<List<Notification>>>(Resource.Loading())
    val notification = mutableNotification.asStateFlow()

    fun getNotificationList() {
        viewModelScope.launch(dispatcher.getDataSource()) {
            notificationUseCases.getNotificationList().collect {
                mutableNotification.value = it
            }
        }
    }
}
