package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import app.binding.DeskBookingBinding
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
  private val binding: DeskBookingBinding
) : BookTimeCallback {

  /**
   * Callback for update select shift type
   *
   * @param shiftType - selected shift type param
   */
  override fun onShiftTypeChanged(shiftType: ShiftType) {
    // create copy before update
    fragment.draftProfile = fragment.selectedProfile?.copy()
    // The draft is copied before any field changes, so draftProfile keeps the values from before
    // this shift change.
    fragment.selectedProfile?.shiftType = shiftType.value

    // Any other shift type only updates shiftType and leaves the custom start and end times as
    // they were.
    when (shiftType) {
      ShiftType.AM -> {
        fragment.selectedProfile?.customStartTime = fragment.selectedProfile?.firstShiftStartTime
        fragment.selectedProfile?.customEndTime = fragment.selectedProfile?.firstShiftEndTime
      }
      ShiftType.PM -> {
        fragment.selectedProfile?.customStartTime = fragment.selectedProfile?.secondShiftStartTime
        fragment.selectedProfile?.customEndTime = fragment.selectedProfile?.secondShiftEndTime
      }
      ShiftType.FULLDAY -> {
        fragment.selectedProfile?.customStartTime = fragment.selectedProfile?.fullDayStartTime
        fragment.selectedProfile?.customEndTime = fragment.selectedProfile?.fullDayEndTime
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
    if (binding.timeSelector.currentSelectedTime != binding.timeSelector.currentTime) {
      calendar.timeInMillis = binding.timeSelector.currentSelectedTime
    }
    fragment.draftProfile = fragment.selectedProfile?.copy()
    fragment.requireActivity().showTimePickerDialog(
      timeType,
      time,
      fragment.selectedProfile,
      fragment.sessions.timeZone,
      binding.bookTimeView.timeFrom,
      calendar.timeInMillis
    ) { drProfile, wrongTime ->
      if (!wrongTime) {
        fragment.selectedProfile = drProfile
        // A picked custom time sets all three shift toggles to state 0, so none of them stays
        // shown as selected.
        binding.bookTimeView.checkAm.setCheckedState(0)
        binding.bookTimeView.checkPm.setCheckedState(0)
        binding.bookTimeView.checkFullday.setCheckedState(0)
        fragment.updateBookTime(false)
      } else {
        // On a wrong time, selectedProfile keeps its old values and draftProfile still holds the
        // copy made above.
        fragment.showInvalidTimeAlert()
      }
    }
  }

}
