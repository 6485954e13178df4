package io.solrerio.conferencingbooking.presentation.roomreservation;

/**
 * Declares the component's single injection method for CreateRoomReservationFragment.
 */
public interface CreateRoomReservationInjector {
  void injectCreateRoomReservationFragment(CreateRoomReservationFragment createRoomReservationFragment);
}
