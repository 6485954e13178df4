package io.solrerio.conferencingbooking.presentation.me.myreservation.room;

/** Injection entry point that the fragment component implements for ReservationsRoomRequestFragment. */
public interface ReservationsRoomRequestFragmentInjector {
  void injectReservationsRoomRequestFragment(ReservationsRoomRequestFragment fragment);
}
