package io.solrerio.conferencingbooking.presentation.me.myreservation.room;

/** Injection entry point that the fragment component implements for ReservationsRoomActiveFragment. */
public interface ReservationsRoomActiveFragmentInjector {
  void injectReservationsRoomActiveFragment(ReservationsRoomActiveFragment fragment);
}
