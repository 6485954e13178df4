package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import app.usecases.DeviceUseCases
import app.usecases.NewsFeedUseCases
import app.usecases.NotificationUseCases
import app.callbacks2.RemoteConfigCache
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.FcmRequest
import io.solrerio.conferencingbooking.legacy.domain.model.AppVersion
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import remoteconfig.RemoteConfigClient

/**
 * State shared by the screens of one activity: badge counts, the app version from remote config,
 * and this device's push-token registration.
 */
class CommonViewModel(
    private val notificationUseCases: NotificationUseCases,
    private val newsFeedUseCases: NewsFeedUseCases,
    private val deviceUseCases: DeviceUseCases,
    sessions: SharedPreferencesStore
) : ViewModel() {

    /**
     * The signed-in user's building modules (room, desk, news feed), as last stored with the user.
     */
    val moduleConfigBuildingFlow = MutableStateFlow(sessions.user?.moduleConfigBuilding).asStateFlow()

    /**
     * Null until a count is set, so the badges stay as they are until then.
     */
    private val mutableNewsFeedBadgeCount = MutableStateFlow<Int?>(null)
    val newsFeedBadgeCount = mutableNewsFeedBadgeCount.asStateFlow()

    private val mutableNotificationCount = MutableStateFlow<Int?>(null)
    val notificationCount = mutableNotificationCount.asStateFlow()

    /**
     * Null until a remote config has been read.
     */
    private val mutableAppVersion = MutableStateFlow<AppVersion?>(null)
    val appVersionFlow = mutableAppVersion.asStateFlow()

    fun setNewsFeedCount(count: Int) {
        mutableNewsFeedBadgeCount.value = count
    }

    fun setNotificationCount(count: Int) {
        mutableNotificationCount.value = count
    }

    fun unreadNewsFeed() = newsFeedUseCases.unreadNewsFeed.observeNewsFeeds()

    fun unreadNotifications() = notificationUseCases.unreadNotification.observeNotifications()

    /** The seconds left of the 45-second quick-book hold, once a second, ending with 0. */
    fun startCountDownTimer(): Flow<Int> = flow {
        for (secondsLeft in 45 downTo 0) {
            emit(secondsLeft)
            if (secondsLeft > 0) delay(1000)
        }
    }

    fun setRemoteConfig(remoteConfig: RemoteConfigClient) = checkVersion(remoteConfig)

    /**
     * Reads "latest_app_version" (a JSON object) from the config; until a fetch is activated the
     * value comes from the defaults.
     */
    fun checkVersion(remoteConfig: RemoteConfigClient) {
        val value = listOf(remoteConfig.valueCache.activatedConfigs, remoteConfig.valueCache.defaultConfigs)
            .firstNotNullOfOrNull { RemoteConfigCache.readConfig(it)?.configs?.optString("latest_app_version")?.ifEmpty { null } }
        mutableAppVersion.value = value?.let { Gson().fromJson(it, AppVersion::class.java) }
    }

    fun setFcmToken(request: FcmRequest) = deviceUseCases.updateFcmToken.updateFcmToken(request)

    fun deleteFcmToken(macAddress: String) = deviceUseCases.deleteFcmToken.deleteFcmToken(macAddress)
}
