/*
 * Declares the no-argument injection call that BookADeskFragmentBase makes on attach.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk;

public interface BookADeskFragmentInjector {
  void inject();
}
