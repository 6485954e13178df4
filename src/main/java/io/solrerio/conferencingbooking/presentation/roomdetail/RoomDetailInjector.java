/*
 * Declares the one injection method the component exposes for RoomDetailFragment.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail;

public interface RoomDetailInjector {
  void injectRoomDetailFragment(RoomDetailFragment roomDetailFragment);
}
