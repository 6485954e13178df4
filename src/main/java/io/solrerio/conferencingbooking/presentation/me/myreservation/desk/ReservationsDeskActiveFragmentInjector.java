package io.solrerio.conferencingbooking.presentation.me.myreservation.desk;

/** Injection entry point that the fragment component implements for ReservationsDeskActiveFragment. */
public interface ReservationsDeskActiveFragmentInjector {
  void injectReservationsDeskActiveFragment(ReservationsDeskActiveFragment fragment);
}
