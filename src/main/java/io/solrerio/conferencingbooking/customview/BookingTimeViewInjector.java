/*
 * Single injection entry point for CustomBookingTimeView, called from BaseBookingTimeView's
 * constructors.
 */
package io.solrerio.conferencingbooking.customview;

public interface BookingTimeViewInjector {
  void inject(CustomBookingTimeView customBookingTimeView);
}
