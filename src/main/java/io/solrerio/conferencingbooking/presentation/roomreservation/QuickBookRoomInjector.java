package io.solrerio.conferencingbooking.presentation.roomreservation;

/**
 * Declares the component's single injection method for QuickBookRoomFragment.
 */
public interface QuickBookRoomInjector {
  void injectQuickBookRoomFragment(QuickBookRoomFragment quickBookRoomFragment);
}
