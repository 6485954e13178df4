package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.notification.ClearNotificationUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.notification.FetchNotificationListUserCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.notification.GetNotificationListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.notification.UpdateNotificationListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.notification.UpdateNotificationUseCase
import network.api.NotificationDao

/**
 * Groups the notification operations. As a data class, equality and hashCode cover all six
 * properties, including unreadNotification (the notification store, observed for the badge), so
 * two bundles are equal only when every member is equal.
 */
data class NotificationUseCases(
    val clearNotification: ClearNotificationUseCase,
    val fetchNotificationList: FetchNotificationListUserCase,
    val getNotificationList: GetNotificationListUseCase,
    val updateNotification: UpdateNotificationUseCase,
    val updateNotificationList: UpdateNotificationListUseCase,
    val unreadNotification: NotificationDao
)
