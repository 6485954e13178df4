package io.solrerio.conferencingbooking.presentation.me.myreservation;

/** Injection entry point that the fragment component implements for MyReservationFragment. */
public interface MyReservationFragmentInjector {
  void injectMyReservationFragment();
}
