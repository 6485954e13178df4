package io.solrerio.conferencingbooking.presentation.me.myreservation.desk;

/** Injection entry point that the fragment component implements for ReservationsDeskPastFragment. */
public interface ReservationsDeskPastFragmentInjector {
  void injectReservationsDeskPastFragment(ReservationsDeskPastFragment fragment);
}
