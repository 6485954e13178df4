/*
 * Declares the call that injects dependencies into an EditDeskReservationProfileFragment.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile;

public interface EditDeskReservationProfileFragmentInjector {
  void inject(EditDeskReservationProfileFragment fragment);
}
