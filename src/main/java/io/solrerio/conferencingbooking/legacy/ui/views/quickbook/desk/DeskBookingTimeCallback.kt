package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import databinding.FragmentDeskBookingBinding
import io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView.BookTimeCallback
import io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView.TimeType
import io.solrerio.conferencingbooking.utils.Const.ShiftType
import io.solrerio.conferencingbooking.utils.showTimePickerDialog
import java.util.Calendar
import java.util.TimeZone

/**
 * Callback for [BookTimeView]
 */
class DeskBookingTimeCallback(
  private val fragment: DeskBookingFragment,
  private val binding: FragmentDeskBookingBinding
) : BookTimeCallback {

  /**
   * Callback for update select shift type
   *
   * @param shiftType - selected shift type param
   */
  override fun onShiftTypeChanged(shiftType: ShiftType) {
    // create copy before update
    fragment.draftProfile = fragment.drProfile?.copy()
    // The draft is copied before any field changes, so draftProfile keeps the values from before
    // this shift change.
    fragment.drProfile?.shiftType = shiftType.value

    // Any other shift type only updates shiftType and leaves the custom start and end times as
    // they were.
    when (shiftType) {
      ShiftType.AM -> {
        fragment.drProfile?.customStartTime = fragment.drProfile?.firstShiftStartTime
        fragment.drProfile?.customEndTime = fragment.drProfile?.firstShiftEndTime
      }
      ShiftType.PM -> {
        fragment.drProfile?.customStartTime = fragment.drProfile?.secondShiftStartTime
        fragment.drProfile?.customEndTime = fragment.drProfile?.secondShiftEndTime
      }
      ShiftType.FULLDAY -> {
        fragment.drProfile?.customStartTime = fragment.drProfile?.fullDayStartTime
        fragment.drProfile?.customEndTime = fragment.drProfile?.fullDayEndTime
      }
      else -> {
      }
    }

    fragment.updateBookTime(true)
  }

  /**
   * Callback for show custom selected time [BookTimeView]
   *
   * @param timeType - in time type param
   * @param time - in time param
   */
  override fun onTimeChanged(timeType: TimeType, time: Long) {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone(fragment.sessions.timeZone))
    // While the selector still shows the current time, the calendar stays at now in the session
    // time zone. Otherwise it starts from the selected time.
    if (binding.calviewDeskBooking.currentSelectedTime != binding.calviewDeskBooking.currentTime) {
      calendar.timeInMillis = binding.calviewDeskBooking.currentSelectedTime
    }
    fragment.draftProfile = fragment.drProfile?.copy()
    showTimePickerDialog(
      fragment.requireActivity(),
      timeType,
      time,
      fragment.drProfile,
      fragment.sessions.timeZone,
      binding.btvDeskBooking.timeFrom,
      calendar.timeInMillis
    ) { drProfile, wrongTime ->
      if (!wrongTime) {
        fragment.drProfile = drProfile
        // A picked custom time sets all three shift toggles to state 0, so none of them stays
        // shown as selected.
        binding.btvDeskBooking.checkAm.setCheckedState(0)
        binding.btvDeskBooking.checkPm.setCheckedState(0)
        binding.btvDeskBooking.checkFullday.setCheckedState(0)
        fragment.updateBookTime(false)
      } else {
        // On a wrong time, drProfile keeps its old values and draftProfile still holds the
        // copy made above.
        fragment.showInvalidTimeAlert()
      }
    }
  }

}
