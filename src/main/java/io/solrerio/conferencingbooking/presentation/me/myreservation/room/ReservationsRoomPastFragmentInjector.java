package io.solrerio.conferencingbooking.presentation.me.myreservation.room;

/** Injection entry point that the fragment component implements for ReservationsRoomPastFragment. */
public interface ReservationsRoomPastFragmentInjector {
  void injectReservationsRoomPastFragment(ReservationsRoomPastFragment fragment);
}
