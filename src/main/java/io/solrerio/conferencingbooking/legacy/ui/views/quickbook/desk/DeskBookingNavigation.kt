package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.navigation.DeskBookingLauncher
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router.Path
import kotlinx.coroutines.launch

/**
 * The desk booking screen's next steps by path. Custom reopens the booking screen in custom mode
 * with the extras; quick books the extras' profile: through its floor and desk group to the view
 * step when the profile names a group, else to the group choice; booking management closes desk
 * booking with RESULT_OK (forResult) for the screen that opened it.
 */
internal fun DeskBookingFragment.navTo(
  context: FragmentActivity,
  target: String,
  forResult: Boolean,
  extras: Bundle
) {
  when (target) {
    Path.DESK_BOOKING_CUSTOM.value -> {
      extras.putString("ext_origin", Path.DESK_BOOKING_CUSTOM.value)
      DeskBookingLauncher.showDeskBooking(context.supportFragmentManager, extras)
    }
    Path.DESK_BOOKING_QUICK.value -> {
      @Suppress("DEPRECATION")
      val profile = extras.getParcelable<DeskReservationProfile>("ext_dr_profile") ?: return
      if (profile.deskGroupId != null) {
        lifecycleScope.launch { fetchFloorInfo(profile) }
      } else {
        val calendar = vBinding.calviewDeskBooking
        val next = DeskBookingGroupFragment().apply {
          arguments = bundleOf(
            "ext_time" to calendar.currentSelectedTime,
            "ext_dates" to calendar.selectedDates.toLongArray(),
            "ext_multi_days" to multiDays,
            "ext_dr_profile" to profile
          )
        }
        context.supportFragmentManager.commit { replace(R.id.container_desk_booking, next) }
      }
    }
    Path.BOOKING_MANAGEMENT.value -> {
      if (forResult) context.setResult(Activity.RESULT_OK)
      context.finish()
    }
  }
}
