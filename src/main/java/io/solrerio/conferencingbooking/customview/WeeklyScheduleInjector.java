/*
 * Single injection entry point for WeeklyScheduleView, called from BaseWeeklyScheduleView's
 * constructor.
 */
package io.solrerio.conferencingbooking.customview;

public interface WeeklyScheduleInjector {
  void inject(WeeklyScheduleView weeklyScheduleView);
}
