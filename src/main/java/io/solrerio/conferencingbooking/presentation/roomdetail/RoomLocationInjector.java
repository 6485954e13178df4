package io.solrerio.conferencingbooking.presentation.roomdetail;

/**
 * Declares the component's single injection method for RoomLocationFragment.
 */
public interface RoomLocationInjector {
  void injectRoomLocationFragment(RoomLocationFragment roomLocationFragment);
}
