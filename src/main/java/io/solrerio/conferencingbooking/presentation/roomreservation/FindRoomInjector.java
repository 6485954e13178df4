package io.solrerio.conferencingbooking.presentation.roomreservation;

/**
 * Declares the component's single injection method for FindRoomFragment.
 */
public interface FindRoomInjector {
  void injectFindRoomFragment(FindRoomFragment findRoomFragment);
}
