package io.solrerio.conferencingbooking.presentation

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.reservation.callback.RoomTimeListener
import com.google.firebase.messaging.FirebaseMessaging
import io.solrerio.conferencingbooking.databinding.FragmentMainBinding
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.App
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.PasswordExpiredDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass.ChangeExpiredPasswordActivity
import io.solrerio.conferencingbooking.presentation.deskreservation.QuickbookDeskViewModel
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleViewModel
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.conferencingbooking.utils.Resource as ResourceType
import io.solrerio.conferencingbooking.utils.extension.ifEligibleToBook
import io.solrerio.conferencingbooking.utils.extension.observeData
import io.solrerio.conferencingbooking.utils.extension.showSolrerioAlertDialog
import io.solrerio.conferencingbooking.utils.showUpdateDialog
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.MessageDialog
import io.solrerio.core.delegation.DimOverlayBinder
import io.solrerio.core.delegation.DimOverlayBinderImpl
import io.solrerio.core.delegation.NotificationPermissionDelegate
import io.solrerio.core.delegation.NotificationPermissionHelper
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.asString
import io.solrerio.domain.enumType.RoomReservationDurationType
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainActivity : MainActivityBase(), DimOverlayBinder by DimOverlayBinderImpl(),
    NotificationPermissionDelegate by NotificationPermissionHelper() {

  /**
   * No synchronization; first accessed in onCreate on the main thread.
   */
  private val binding: FragmentMainBinding by lazy(LazyThreadSafetyMode.NONE) {
    FragmentMainBinding.inflate(layoutInflater)
  }
  private val navigationViewModel: NavigationViewModel by viewModels()
  private val userViewModel: UserViewModel by viewModels()
  private val mainViewModel: MainViewModel by viewModels()
  private val scheduleViewModel: ScheduleViewModel by viewModels()
  private val commonViewModel: CommonViewModel by viewModels()
  private val quickbookDeskViewModel: QuickbookDeskViewModel by viewModels()
  private val loadingDialog: CancelableDialog by lazy {
    CancelableDialog(this)
  }
  private lateinit var navController: NavController

  private val expiredTokenReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // This matches the action in the IntentFilter registered in onResume.
      if (intent.action == "EVENT_REFRESH_TOKEN_EXPIRED") {
        MessageDialog.MessageDialogBuilder(this@MainActivity)
          .setMessage(getString(R.string.session_expired))
          .setCancelable(false)
          .setOkButtonClickListener {
            // The dialog can't be cancelled, so OK is the only way out, and it leads to login.
            activityExpiredTokenDialog()
          }.show()
      }
    }
  }

  private val listener = NavigationListener(this)

  @Inject
  lateinit var sessions: SharedPreferencesStore

  @Inject
  lateinit var dateFormatter: DateTimeHelper

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    this.initNotificationPermission(this)
    val navHostFragment = supportFragmentManager
      .findFragmentById(R.id.containerMain) as NavHostFragment
    navController = navHostFragment.navController
    with(binding.bottomNavigation) {
      // Disabled by default. It is re-enabled below only when the user has a module config with at
      // least one booking module on.
      menu.findItem(R.id.bookMenuPlaceholder).isEnabled = false
      itemIconTintList = null
      setupWithNavController(navController)
    }

    binding.apply {
      // Without a module config, btnBooking and the scan and space items keep their layout
      // defaults.
      sessions.user?.moduleConfigBuilding?.let { config ->
        val isServiceRequestEnabled = config.serviceRequest?.enabled == true
        val isRoomBookingEnabled = config.roomBooking?.enabled == true
        val isDeskBookingEnabled = config.deskBooking?.enabled == true
        btnBooking.isEnabled =
          isServiceRequestEnabled || isRoomBookingEnabled || isDeskBookingEnabled
        bottomNavigation.apply {
          menu.findItem(R.id.bookMenuPlaceholder).isEnabled =
            isServiceRequestEnabled || isRoomBookingEnabled || isDeskBookingEnabled
          // Scan and space depend only on room or desk booking; service requests alone don't show
          // them.
          menu.findItem(R.id.scanFragment).isVisible =
            isRoomBookingEnabled || isDeskBookingEnabled
          menu.findItem(R.id.spaceFragment).isVisible =
            isRoomBookingEnabled || isDeskBookingEnabled
          postInvalidate() // Re-draw menu
        }
      }
    }

    binding.apply {
      btnBooking.setOnClickListener { bsMainBooking.toggle() }
      bsMainBooking.apply {
        listener = bookingMenuListener
        setupVisibility(sessions.user?.moduleConfigBuilding)
      }

      bsRoomBooking.apply {
        listener = bookingMenuListener
      }

      // Both sheets share one dim overlay view.
      bsMainBooking.dimViewBinding(vDimOverlay)
      bsRoomBooking.dimViewBinding(vDimOverlay)
    }

    // This runs once on create, and again from onResume after each token fetch completes.
    needUpdateToken()

    observeData(navigationViewModel.navigationEventsLiveData, ::observeNavigation)
    observeData(mainViewModel.userStateLiveData, ::observeUser)
    lifecycleScope.launch {
      subscribeToCheckVersion()
    }

    commonViewModel.checkVersion(App.setupRemoteConfig())
  }

  private val bookingMenuListener: RoomTimeListener
    get() = object : RoomTimeListener {
      override fun onTimeSelected(
        timeSelected: LocalDateTime?,
        roomReservationDurationType: RoomReservationDurationType,
      ) {
        when (roomReservationDurationType) {
          RoomReservationDurationType.HALF_HOUR -> {
            val startTime = resolveDateTime(timeSelected)
            // Fixed durations go to the room finder, e.g. a start of 10:00 ends at 10:30 here,
            // 11:00 for ONE_HOUR and 12:00 for TWO_HOUR.
            navigateToFindRoom(startTime,  startTime.plusMinutes(30L))
          }

          RoomReservationDurationType.ONE_HOUR -> {
            val startTime = resolveDateTime(timeSelected)
            navigateToFindRoom(startTime,  startTime.plusHours(1L))
          }

          RoomReservationDurationType.TWO_HOUR -> {
            val startTime = resolveDateTime(timeSelected)
            navigateToFindRoom(startTime,  startTime.plusHours(2L))
          }

          RoomReservationDurationType.OTHERS -> {
            // OTHERS skips the room finder and opens the reservation form with the resolved start
            // time and date selection enabled.
            navController.navigate(
              R.id.action_global_to_createRoomReservationFragment,
              bundleOf(
                "dateAsString" to resolveDateTime(timeSelected).asString(),
                "enableDateSelection" to true
              )
            )
          }
        }
      }

      override fun onCancel() {
        navController.navigate(R.id.action_global_to_serviceRequestFragment)
      }

      override fun onNext() {
        // The previous selection is cleared before toggling, so the room sheet opens with nothing
        // preselected.
        binding.bsRoomBooking.selectedDateTime = null
        binding.bsRoomBooking.toggle()
      }

      // The booking menu reports its desk tap as onBack.
      override fun onBack() {
        // Nothing happens if there is no preferred building or desk reservation setting.
        mainViewModel.sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting?.apply {
          // A missing max advance date is passed as "" and a missing booking offset as 0.
          // Navigation happens only inside the eligibility block.
          ifEligibleToBook(
            dateFormatter.isPassedCurrentDate(this.reservationWindow?.maxAdvanceDateBTZ ?: ""),
            reservationWindow?.bookingOffsetHours.orZero()
          ) {
            navController.navigate(R.id.action_global_to_deskReservationProfileFragment)
          }
        }
      }
    }

  private fun observeNavigation(navigationEvent: NavigationViewModel.NavigationEvent) {
    when (navigationEvent) {
      is NavigationViewModel.NavigationEvent.ScanNavigation -> {
        binding.bottomNavigation.selectedItemId = R.id.scanFragment
      }

      is NavigationViewModel.NavigationEvent.ScheduleNavigation -> {
        binding.bottomNavigation.selectedItemId = R.id.scheduleFragment
      }

      is NavigationViewModel.NavigationEvent.CreateRoomReservationNavigation -> {
        // Clears the selection the same way as onNext before the sheet is toggled.
        binding.bsRoomBooking.selectedDateTime = null
        binding.bsRoomBooking.toggle()
      }
    }
  }

  private fun observeUser(userStateModel: UserState) {
    if (userStateModel is UserState.OnSuccess) {
      val user = userStateModel.data
      if (user.isPasswordExpired) { // if password expired, change password immediately
        PasswordExpiredDialog.Factory.newInstance(true, "") { dialog, _ ->
          startActivity(Intent(this, ChangeExpiredPasswordActivity::class.java).apply {
            // The extra holds a nested bundle under the same key, with an empty value.
            putExtra("ext_data", bundleOf("ext_data" to ""))
          })
          dialog?.dismiss()
        }.let { it.show(supportFragmentManager, it.tag) }
      } else if (user.enableReminderPasswordExpired && user.showWarningExpiredPasswordDialog) {
        PasswordExpiredDialog.Factory.newInstance(
          false,
          user.passwordExpiredAt.orEmpty()
        ) { dialog, remindMe ->
          if (remindMe) {
            startActivity(Intent(this, ChangeExpiredPasswordActivity::class.java).apply {
              putExtra("ext_data", bundleOf("ext_data" to ""))
            })
          } else {
            // Declining the reminder disables it through the use case instead of opening the
            // change screen.
            lifecycleScope.launch { disablePassRemainder() }
          }
          dialog?.dismiss()
        }.apply {
          if (!this.isAdded && !this.isVisible) {
            this.show(supportFragmentManager, this.tag)
          }
        }
      }
    }
  }

  private suspend fun disablePassRemainder() {
    // The loading dialog follows the flow: Empty shows it, Failure or Success hides it, and other
    // states are ignored.
    userViewModel.disablePassExpRemainderUseCase.disablePassExpRemainder().collect { p ->
      when (p) {
        is ResourceType.Empty -> {
          loadingDialog.show()
        }

        is ResourceType.Failure -> {
          loadingDialog.dismiss()
        }

        is ResourceType.Success -> {
          loadingDialog.dismiss()
        }

        else -> {}
      }
    }
  }

  private suspend fun subscribeToCheckVersion() {
    commonViewModel.appVersionFlow.collect { appVersion ->
      if (appVersion != null) {
        // This is stored on every non-null emission, before and regardless of the version check. A
        // missing threshold is stored as 0.
        sessions.thresholdGeolocation = appVersion.thresholdGeolocation.orZero()
        val latestVersion = appVersion.latestVersion.orEmpty()
        if (latestVersion.isNotEmpty()) {
          try {
            // Versions are split on dots and compared part by part as integers, missing parts
            // counting as zero: "4.2" is newer than "4.1.3". A part that doesn't parse as an Int
            // throws, and the catch below ignores it, so no dialog is shown.
            val installed = "4.1.3".split(".").map { it.toInt() }
            val latest = latestVersion.split(".").map { it.toInt() }
            if (((0 until maxOf(installed.size, latest.size))
                .map { installed.getOrElse(it) { 0 }.compareTo(latest.getOrElse(it) { 0 }) }
                .firstOrNull { it != 0 } ?: 0) < 0
            ) {
              // A newer version shows the dialog only when the update is flagged mandatory.
              // Optional updates show nothing here.
              if (appVersion.isMandatoryUpdate == true) {
                showUpdateDialog(this)
              }
            }
          } catch (ex: Exception) {
            // do nothing
          }
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    LocalBroadcastManager.getInstance(this)
      .unregisterReceiver(expiredTokenReceiver)
    navController.removeOnDestinationChangedListener(listener)
  }

  override fun onResume() {
    super.onResume()
    navController.addOnDestinationChangedListener(listener)
    mainViewModel.getUserProfile()
    this.requestNotificationPermission({
      // Permission granted
    }, {
      // Permission denied
      showSolrerioAlertDialog(getString(R.string.permission_notification_denied)) {
        // Opens this app's details page in system settings so notifications can be enabled there.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:io.solrerio.conferencingbooking")))
      }
    })

    // The fetched token isn't read here. Completion only re-runs needUpdateToken, which does
    // nothing unless fcmTokenRequireUpdate is set.
    FirebaseMessaging.getInstance().token
      .addOnCompleteListener {
        needUpdateToken()
      }

    LocalBroadcastManager.getInstance(this)
      .registerReceiver(
        expiredTokenReceiver,
        IntentFilter("EVENT_REFRESH_TOKEN_EXPIRED")
      )
  }

  /**
   * Checks and registers the Firebase Cloud Messaging (FCM) token if required.
   *
   * This function first checks if the FCM token needs to be registered. If it does,
   * it further checks if a token is already saved. If no token is saved, it fetches a
   * new token from Firebase and registers the device with that token.
   * If a token is already saved, it directly registers the device.
   *
   * - If the token is cleared or needs to be refreshed, it ensures the token is
   *   fetched from Firebase before proceeding.
   * - Once the token is available, it registers the device for the current user.
   *
   * This function is called when the activity starts or when the app is brought
   * into the foreground.
   */
  private fun needUpdateToken() {
    if (sessions.fcmTokenRequireUpdate) {
      if (sessions.fcmToken.isEmpty()) {
        // This runs when the fetch completes, whether it succeeded or not. registerDeviceToken
        // still calls updateToken only if sessions.fcmToken is non-empty by then.
        FirebaseMessaging.getInstance().token
          .addOnCompleteListener {
            registerDeviceToken()
          }
      } else {
        registerDeviceToken()
      }
    }
  }

  /**
   * Registers the device with a push notification service using the device-specific ID.
   *
   * This function is responsible for gathering the device's unique ID from the system,
   * saving it locally in the app's session, and updating the server with the new device token.
   * If a valid FCM token is available, the device is registered with the server, allowing
   * push notifications to be sent to the user's device.
   *
   * Steps performed:
   * - Retrieves the device-specific ID using `Settings.Secure.ANDROID_ID`, which is a unique ID for each device.
   * - Saves the retrieved device identifier in local storage through `sessions`.
   * - If the FCM token is valid (non-empty), it triggers the server to update with the new token.
   */
  private fun registerDeviceToken() {
    // ANDROID_ID is flagged by lint as a hardware identifier; the annotation sits on the
    // declaration to silence that check.
    @SuppressLint("HardwareIds")
    val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    sessions.deviceIdentifier = deviceId
    if (sessions.fcmToken.isNotEmpty()) {
      mainViewModel.updateToken()
    }
  }

  /**
   * Redirects the user to the login screen after the refresh token has expired.
   *
   * This function resets the navigation, clears the session expiration flag,
   * and navigates the user to the `MultiOrgLoginActivity`.
   */
  private fun activityExpiredTokenDialog() {
    navigationViewModel.sessions.reset()
    val intent = Intent(this, MultiOrgLoginActivity::class.java)
    // CLEAR_TASK with NEW_TASK empties the back stack, so Back can't return to screens from the
    // expired session.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
        Intent.FLAG_ACTIVITY_CLEAR_TOP or
        Intent.FLAG_ACTIVITY_CLEAR_TASK
    this.startActivity(intent)
    this.finish()
    // The flag is written after reset(), so it ends up false whatever reset() leaves behind.
    sessions.sessionExpired = false
  }

  companion object {
    private fun MainActivity.resolveDateTime(
      dateTime: LocalDateTime?
    ): LocalDateTime {
      // This is the fallback when no time was picked, or when replaceDateInLocalDateTime returns
      // null.
      var finalDateTime: LocalDateTime = dateFormatter.getCurrentLocalDateTime(5L)
      if (dateTime != null) {
        // Combines the picked dateTime with the fallback value; only a non-null result replaces
        // the fallback.
        val selectTimeDate: LocalDateTime? = dateFormatter.replaceDateInLocalDateTime(
          dateTime,
          finalDateTime
        )
        if (selectTimeDate != null) {
          finalDateTime = selectTimeDate
        }
      }
      return finalDateTime
    }

    private fun MainActivity.navigateToFindRoom(
      startTime: LocalDateTime,
      endTime: LocalDateTime
    ) {
      val bundle = Bundle().apply {
        putParcelable(
          "bookingTime",
          BookingTimeArgs(
            false,
            "",
            startTime,
            endTime
          )
        )
      }
      // Start and end times travel as a BookingTimeArgs parcelable under "bookingTime".
      navController.navigate(R.id.action_global_findRoomFragment, bundle)
    }
  }

}
