/*
 * Declares the call that injects a DeskReservationFloorplanFragment instance.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation;

public interface DeskReservationFloorplanFragmentInjector {
  void injectFloorplanFragment(DeskReservationFloorplanFragment deskReservationFloorplanFragment);
}
